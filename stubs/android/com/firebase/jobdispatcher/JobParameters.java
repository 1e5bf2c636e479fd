// Stand-in for com.firebase:firebase-jobdispatcher (not served): the parameters of a scheduled job.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
