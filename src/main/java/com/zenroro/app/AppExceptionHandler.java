/*
 * Process-wide crash handler. init stores a Context and installs the one shared instance as the
 * JVM's default uncaught-exception handler. On a crash, uncaughtException appends the stack trace
 * to the error log file under a header with the app name, version and date. It may then show a
 * toast from a helper thread, and it ends the process with exit code 1. init must run before any
 * crash, because uncaughtException reads the stored Context on every path.
 */
package com.zenroro.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.zenroro.app.utils.FileUtils;
import com.zenroro.app.utils.log.LogManager;
import com.zenroro.app.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly when the class loads. The constructor is private, so getInstance is the only
     * way to reach the handler.
     */
    private static AppExceptionHandler appExceptionHandler = new AppExceptionHandler();
    /**
     * Set only by init. It stays null until then, and both the file header and the toast text are
     * read through it.
     */
    private Context mContext;
    private Logger logger = LogManager.getLogger();

    public static AppExceptionHandler getInstance() {
        return appExceptionHandler;
    }

    private AppExceptionHandler() {

    }

    /**
     * 初始化
     *
     * @param ctx
     */
    public void init(Context ctx) {
        mContext = ctx;
        // The previous default handler is read only for this comparison. It is not stored or
        // called later, so crashes stop here and are not passed on to it.
        Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The comparison keeps a repeated init call from re-registering the same instance. Each
        // call still replaces mContext.
        if (mDefaultHandler != this) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The trace is rendered once and reused for the log file and the toast text.
        final String throwableStr = Log.getStackTraceString(throwable);
        logger.e(Constants.Config.TAG, AppExceptionHandler.class + " uncaughtException", throwable);

        // Config.DATE_FORMAT is date-only, so the header shows the day of the crash but not the
        // time.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(Constants.Config.DATE_FORMAT);
        try {
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo applicationInfo = mContext.getApplicationInfo();
            CharSequence appName = packageManager.getApplicationLabel(applicationInfo);
            // getPackageInfo can throw when the package lookup fails. The catch below then writes
            // a header without app details.
            String version = packageManager.getPackageInfo(mContext.getPackageName(), 0).versionName;
            // The final argument true appends, so err.log collects one block per crash. The header
            // looks like APP:<package>(<label>) VERSION:<versionName>, then a row of = signs, the
            // date, another row, a newline and the trace.
            FileUtils.writeFile(Constants.Path.ERR_LOG_PATH, "APP:" + mContext.getPackageName() + "(" + appName
                    + ") VERSION:" + version + "===============" + sDateFormat.format(Calendar.getInstance().getTime())
                    + "==============\n" + throwableStr, true);
        } catch (Exception e1) {
            // This is the fallback header when any call in the try block throws. The trace is
            // still written, but without package, label or version.
            FileUtils.writeFile(Constants.Path.ERR_LOG_PATH, "APP:" + "===============" + sDateFormat.format(Calendar.getInstance().getTime())
                    + "==============\n" + throwableStr, true);
        }
        // Out-of-memory errors always get the toast path. Other errors exit at once unless
        // Config.LOG is set. LOG follows BuildConfig.DEBUG, which is true as built, so the toast
        // path is taken.
        final boolean isOutOfMemory = throwable instanceof OutOfMemoryError;
        if (!isOutOfMemory && !Constants.Config.LOG) {
            System.exit(1);
        } else {
            // The toast runs on a new thread with its own Looper, because Toast needs a looper
            // thread. The crashing thread may be the main thread, whose loop is no longer running.
            new Thread() {
                @Override
                public void run() {
                    String err = "";
                    if (isOutOfMemory) {
                        // For OOM the trace is added only when LOG is on. Other errors always show
                        // it after the exit_throwable text.
                        err = mContext.getText(R.string.out_of_memory) + (Constants.Config.LOG ? throwableStr : "");
                    } else {
                        err = mContext.getText(R.string.exit_throwable) + throwableStr;
                    }
                    Looper.prepare();
                    Toast.makeText(mContext, err, Toast.LENGTH_LONG).show();
                    // loop() blocks and never returns, which keeps this thread alive until
                    // System.exit below ends the process.
                    Looper.loop();
                }
            }.start();
            try {
                // The crashing thread waits 3000 ms so the toast can appear before the process is
                // killed.
                Thread.sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.exit(1);
        }

    }

}
