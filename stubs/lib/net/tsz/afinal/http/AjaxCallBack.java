// Stand-in for afinal's AjaxCallBack (no registry serves afinal here): the callbacks FinalHttp
// calls on the main thread - onStart before the request, onLoading(count, current) during a
// download when progress is on (at most once per getRate() ms), then onSuccess or onFailure.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    private boolean mProgress = true;
    private int mRate = 1000;

    public void onStart() {
    }

    /** count: total bytes, current: bytes received so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo: the HTTP status of a non-2xx answer, 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }

    public boolean isProgress() {
        return mProgress;
    }

    /** Milliseconds between two onLoading calls. */
    public int getRate() {
        return mRate;
    }

    public AjaxCallBack<T> progress(boolean progress, int rate) {
        mProgress = progress;
        mRate = rate;
        return this;
    }
}
