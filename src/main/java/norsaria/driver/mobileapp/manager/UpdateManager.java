/*
 * Downloads an APK and opens the system installer on it, with a non-cancellable horizontal
 * progress dialog on screen while the download runs. The constructor does all the work: it builds
 * the dialog and starts an AsyncTask at once. The task's background step streams the file to
 * storage and publishes percent progress. Its completion step, on the UI thread, dismisses the
 * dialog and then either starts the install or shows a failure toast. The saved file is passed
 * from the background step to installApk through a field, and the optional Handler gets message 0
 * two seconds after either outcome.
 */
package norsaria.driver.mobileapp.manager;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import norsaria.driver.mobileapp.R;

public class UpdateManager {
    private static final String TAG = UpdateManager.class.getSimpleName();

    private Context m_context;
    private Handler m_handler;
    private ProgressDialog m_dlg_progress;
    private String m_apk_url;
    private String m_apk_name;

    /**
     * Set by the background step and read on completion; installApk is reached only when a
     * positive byte count came back, and by then the path has been chosen.
     */
    private File outputFile;
    /**
     * Evaluated once when the class loads, but used only below API 24.
     */
    private static final String APK_PATH = Environment.getExternalStorageDirectory().toString();

    /**
     * Starts the download as a side effect, so create it on the UI thread with a Context that can
     * show a dialog; no other call is needed.
     */
    public UpdateManager(Context context, String apk_url, String apk_name, Handler handler) {
        m_context = context;
        m_apk_url = apk_url;
        m_apk_name = apk_name;
        m_handler = handler;

        setupProgressDialog();

        startDownload();
    }

    private void startDownload() {
        DownloadTask downloadTask = new DownloadTask();
        // The full URL is the base and the file name joined with a slash, e.g. base "…/apk" and
        // name "app.apk" give "…/apk/app.apk".
        downloadTask.execute(m_apk_url + "/" + m_apk_name);
    }

    private void showDownloadFailToast() {
        Toast.makeText(m_context, R.string.auto_update_down_fail, Toast.LENGTH_LONG).show();
    }

    private void showInstallFailToast() {
        Toast.makeText(m_context, R.string.auto_update_install_fail, Toast.LENGTH_LONG).show();
    }

    private void setupProgressDialog() {
        m_dlg_progress = new ProgressDialog(m_context);

        m_dlg_progress.setTitle(R.string.auto_update_title);
        m_dlg_progress.setMessage(m_context.getString(R.string.auto_update_msg));
        m_dlg_progress.setIcon(R.drawable.ic_file);
        m_dlg_progress.setIndeterminate(false);
        // 100 matches the percentages the task publishes.
        m_dlg_progress.setMax(100);
        m_dlg_progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_dlg_progress.setCancelable(false);
    }

    // 다운로드 비동기 쓰레드
    private class DownloadTask extends AsyncTask<String, Integer, Integer> {
        /**
         * Kept as fields so the finally block can close whichever stream was opened before a
         * failure.
         */
        InputStream inputStream;
        OutputStream outputStream;

        protected void onPreExecute() {
            m_dlg_progress.show();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            int nResult = 0;
            try {
                if (strings.length == 0)
                    return 0;

                URL url = new URL(strings[0]);
                // This connection is used only to read Content-Length; the bytes themselves are
                // read from a second stream opened on the same URL further down.
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.connect();

                // 파일 크기 알아오기
                int nLengthOfFile = connection.getContentLength();
                // On API 24+ the file goes to app-private storage so installApk can share it
                // through FileProvider; older versions write to the external storage root and
                // share a file URI.
                if (android.os.Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                    File nwdir = m_context.getFilesDir();

                    outputFile = new File(nwdir, m_apk_name);
                }
                else {
                    outputFile = new File(APK_PATH + "/" + m_apk_name);
                }

                // A file left by an earlier download with the same name is removed before writing.
                if (outputFile.exists())
                    outputFile.delete();

                inputStream = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));

                outputStream = new FileOutputStream(outputFile);

                byte data[] = new byte[1024];
                int count = 0;
                int nTotal = 0;
                while ((count = inputStream.read(data)) != -1) {
                    // 취소되면 중단
                    if (isCancelled()) {
                        inputStream.close();
                        // Returns 0 on cancellation; the finally block still runs and closes both
                        // streams.
                        return 0;
                    }
                    // Example: with Content-Length 2,000,000, after 500,000 bytes the progress is
                    // 500000*100/2000000 = 25.
                    nTotal += count;

                    if (nLengthOfFile > 0)  //파일 총 크기를 모르면 진행바를 갱신하지 않는다
                        publishProgress(nTotal * 100 / nLengthOfFile);

                    outputStream.write(data, 0, count);
                }

                outputStream.flush();

                // Set only after the whole body is written and flushed, so any exception leaves 0,
                // and an empty body also yields 0 and counts as a failure.
                nResult = nTotal;
            }
            catch (Exception e) {
                // 다운로드 실패시 0 반환
            }
            finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return nResult;
        }

        protected void onProgressUpdate(Integer... progress) {
            m_dlg_progress.setProgress(progress[0]);
        }

        /**
         * 다운로드 완료후
         *
         * @param integer
         */
        @Override
        protected void onPostExecute(Integer integer) {
            m_dlg_progress.dismiss();

            // Only a positive byte count counts as success.
            if (integer > 0) {
                installApk(outputFile);
            }
            else {
                showDownloadFailToast();
            }

            if (m_handler != null) {
                // Sent after success and after failure alike, 2000 ms later, with what = 0.
                m_handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    }

    private void installApk(File outputFile) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            Uri fileUri = FileProvider.getUriForFile(m_context, "newtrack.norsaria.driver.mobileapp.provider", outputFile);
            install.setDataAndType(fileUri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else {
            Uri fileUri = Uri.fromFile(outputFile);
            install.setDataAndType(fileUri, "application/vnd.android.package-archive");
        }

        // The intent is wrapped in an immutable PendingIntent and sent from there; if it has been
        // cancelled, the install failure toast is shown instead.
        PendingIntent pi = PendingIntent.getActivity(m_context, 0, install, PendingIntent.FLAG_IMMUTABLE);
        try {
            pi.send();
        }
        catch (PendingIntent.CanceledException e) {
            showInstallFailToast();
        }
    }
}
