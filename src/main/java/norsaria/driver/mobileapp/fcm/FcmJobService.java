/*
 * Firebase JobDispatcher service that does no work. Starting a job reports it as still running,
 * and stopping it asks for no reschedule.
 */
package norsaria.driver.mobileapp.fcm;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

@SuppressWarnings("unused")
public class FcmJobService extends JobService {
    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
