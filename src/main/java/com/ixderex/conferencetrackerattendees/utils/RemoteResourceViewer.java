/*
 * Shows a remote document in an external viewer app, downloading it to shared storage first when
 * no local copy exists. show maps the URL to a local file named after its last path segment. An
 * existing file is opened at once. Otherwise the code asks for write permission if needed, with
 * the activity calling back into onRequestPermissionsResult. It then downloads on a background
 * task while a cancelable progress dialog is shown. The dialog, the download task and the stored
 * path are shared between these steps, so startDownload must run after show has set path.
 */
package com.ixderex.conferencetrackerattendees.utils;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings("unused")
public class RemoteResourceViewer implements MainActivity.OnRequestPermissionsResult {

    private MainActivity activity;
    private ProgressDialog mProgressDialog;
    private String path;
    private String directory;

    public RemoteResourceViewer(final MainActivity activity) {
        this.activity = activity;
    }

    public void setDirectory(final String value) {
        this.directory = value;
    }

    /**
     * Keeps the URL so that startDownload can use it later, including after a permission round
     * trip.
     */
    public void show(final String path) {
        this.path = path;

        final File file = new File(getFilePath(path));
        if(file.exists()) {
            openFile(file);
        }
        else if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Registers this object with the activity before the request, so the activity knows
            // whom to call back with the result.
            activity.setWaiterForPermissionsResult(this);
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
        }
        else {
            startDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Checks the permission again instead of reading grantResults, and does nothing when it is
        // still denied.
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startDownload();
        }
    }

    private void startDownload() {
        // A new dialog is made for each download, and the task's callbacks use this field.
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(activity.getString(R.string.downloading));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);

        // execute this when the downloader must be fired
        final DownloadTask downloadTask = new DownloadTask(activity);
        downloadTask.execute(path);

        // The listener is set after execute, but the dialog is only shown in onPreExecute on the
        // UI thread, so it cannot be canceled before this line runs. cancel(true) also interrupts
        // the worker thread.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true);
            }
        });
    }

    /**
     * Builds the local path from the URL's file name. For example, docs/agenda.pdf?v=2 becomes
     * agenda.pdf, then the Attendee folder path plus /agenda.pdf. The same URL always maps to the
     * same file, which lets show find earlier downloads.
     */
    private String getFilePath(String path) {
        final int slashIndex = path.lastIndexOf('/');
        if(slashIndex >=0) {
                path = path.substring(slashIndex + 1);
        }
        final int parametersIndex = path.lastIndexOf('?');
        if(parametersIndex >= 0) {
                path = path.substring(0, parametersIndex);
        }

        return String.format("%s/%s", selectDocumentDirPath("Attendee"), path);
    }

    public String selectDocumentDirPath(final String folderName) {
        String filePath = null;

        // From Android 11 on, the Attendee folder goes under the public Documents directory. On
        // older versions it goes at the root of external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) // Android 11
            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) +
                    "/" + folderName ;
        else
            filePath = Environment.getExternalStorageDirectory() + "/" + folderName;

        return filePath;
    }

    /**
     * Same folder choice as selectDocumentDirPath, but returns a File and creates the folder if
     * needed. It returns null when mkdirs fails.
     */
    public File commonDocumentDirPath(String FolderName){
        File dir = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) // Android 11
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + FolderName);
        else
            dir = new File(Environment.getExternalStorageDirectory() + "/" + FolderName);

        // Make sure the path directory exists.
        if(!dir.exists())
        {
            // Make it, if it doesn't exist
            boolean success = dir.mkdirs();
            if(!success)
            {
                dir = null;
            }
        }

        return dir;
    }

    private void openFile(File file) {
        // The file is passed to the viewer as a content URI with read permission, not as a raw
        // file path.
        Uri uri = MyFileProvider.getUriForFile(activity, file);

        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The extension is taken from the file's URI form, and the MIME type is looked up from it.
        // An unknown extension gives a null type.
        String url = file.toURI().toString();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        i.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            // Without an app that can handle the type, the user gets an alert instead of a crash.
            activity.startActivity(i);
        }
        catch (ActivityNotFoundException e) {
            NiceMessage.alert(activity, R.string.no_available_app);
        }
    }

    /**
     * Runs the HTTP download off the UI thread and returns the saved File, or null on any failure.
     * The callbacks drive the outer dialog and, on success, open the file.
     */
    private class DownloadTask extends AsyncTask<String, Integer, File> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // take CPU lock to prevent CPU from going off if the user presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running with the screen off. It is released in
            // onPostExecute or onCancelled.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            // Progress is sent as a percentage, so the maximum is fixed at 100.
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(File file) {
            // The wake lock is released on every completed run, whether it succeeded or failed,
            // and is never held past the task.
            mWakeLock.release();
            mProgressDialog.dismiss();
            // A null result covers a non-200 response, an I/O error or a stop requested by
            // cancellation.
            if (file == null) {
                NiceMessage.alert(activity, R.string.download_failed);
            }
            else {
                openFile(file);
            }
        }

        @Override
        protected void onCancelled(File file) {
            // Only the lock needs releasing here, because cancel is only called from the dialog's
            // cancel listener, and canceling the dialog has already closed it.
            mWakeLock.release();
        }

        @Override
        protected File doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;

            // This computes the same path that show checked, so a finished download will be found
            // next time.
            final String filePath = getFilePath(sUrl[0]);

            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();

                // Creates the parent folder, which is everything before the last slash. A failure
                // here shows up when the output stream is opened.
                new File(filePath.substring(0, filePath.lastIndexOf('/'))).mkdirs();

                output = new FileOutputStream(filePath);

                byte data[] = new byte[4096];
                // A long total keeps total * 100 from overflowing on large files. For example,
                // with 20000 bytes expected and 4096 read, the progress is 409600 / 20000 = 20.
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        // Deletes the partial file so that a later show does not treat it as a
                        // finished download.
                        new File(filePath).delete();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) { // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // The file is deleted only if it was opened for writing. Failures before that
                // leave no file to remove.
                if (output != null)
                    new File(filePath).delete();
                return null;
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }

            // Reached only after the whole stream has been copied and the streams closed in
            // finally.
            return new File(filePath);
        }
    }
}
