/*
 * Base for classes that start Retrofit calls and later need to abort them: subclasses register
 * each Call with addRequest, and cancel() stops every call still reachable and then forgets them
 * all. The dispatcher is stored for subclasses to use.
 */
package com.ralbevo.vipmobile.phone.app.flux;

import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ActionsCreator {
    protected String TAG = ActionsCreator.class.getSimpleName();

    /**
     * Weak references let a finished Call be garbage-collected even while listed; entries are
     * removed only by cancel(), so the list grows with each addRequest until then.
     */
    protected List<WeakReference<Call<?>>> requests = new ArrayList<>();

    protected final Dispatcher dispatcher;

    protected ActionsCreator(Dispatcher dispatcher) {
        // Reassigned so log lines carry the concrete subclass name rather than ActionsCreator.
        TAG = getClass().getSimpleName();
        this.dispatcher = dispatcher;
    }

    protected void addRequest(Call<?> request) {
        WeakReference<Call<?>> weakRequest = new WeakReference<Call<?>>(request);
        requests.add(weakRequest);
    }

    public void cancel() {
        LogUtils.i(TAG," cancel request size = " , String.valueOf(requests.size())  ," creator = ", String.valueOf(this.hashCode()));
        for (WeakReference<Call<?>> rq : requests) {
            Call<?> call = rq.get();
            if(call != null) {
                LogUtils.i(TAG," cancel request call = " , call.getClass().getCanonicalName());
                // Skips calls already canceled; calls that completed but are not yet collected
                // still get cancel() invoked.
                if(!call.isCanceled()){
                    LogUtils.i(TAG," cancel request need cancel call = " , call.getClass().getCanonicalName());
                    call.cancel();
                }
            }else{
                LogUtils.i(TAG," cancel request call is finish ");
            }
        }
        // Cleared after the loop so a later cancel() does not walk the same entries again.
        requests.clear();
    }
}
