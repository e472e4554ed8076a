package com.alrebex.cooperate.callback;

/**
 * Work for BaseActivity.runInBackgroundCallBack...: doInBackground runs on a pool thread, then
 * onFinished on the main thread. Subclasses override the work under doInBackground or
 * runInBackground, and the completion under onFinished, onPostExecute or onFinish.
 */
public abstract class BackgroundTask {

    public void doInBackground() {
        runInBackground();
    }

    public void runInBackground() {
    }

    public void onFinished() {
        onPostExecute();
    }

    public void onPostExecute() {
        onFinish();
    }

    public void onFinish() {
    }
}
