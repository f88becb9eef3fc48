/*
 * Wraps a ListView that is passed in as contentView. init sets up a CertTypeAdapter and click
 * handling. refresh starts an AsyncJob that runs DistrictCertTypeListLoader for the district code
 * stored in RemPrefEver, and its callback fills the adapter on success. init must run before
 * refresh, because both the callback and the click handler use the adapter. onDestroy cancels any
 * pending job.
 */
package com.quaroren.emailyzkz.module.cert.selector;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncJob;
import com.quaroren.buffer.certtype.DistrictCertTypeListLoader;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;

/**
 * Shows the cert types of the selected district (from the local cert-type buffer) in the given
 * list view and reports the tapped one.
 */
public class CertTypeListPresenter implements Destroyable {
    private static final String TAG = "CertTypeListPresenter";

    private final CertTypeAdapter.CertTypeListener listener;
    private final ListView listView;
    private CertTypeAdapter adapter;
    private AsyncJob<ResponseList<DistrictCertType>> loadTask;

    /**
     * contentView is cast directly, so it must be the ListView itself and not a container around
     * it.
     */
    public CertTypeListPresenter(CertTypeAdapter.CertTypeListener listener, View contentView) {
        this.listener = listener;
        this.listView = (ListView) contentView;
    }

    /**
     * Returns this so it can be chained right after the constructor.
     */
    public CertTypeListPresenter init() {
        adapter = new CertTypeAdapter(LayoutInflater.from(listView.getContext()));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener, taps are ignored.
                if (listener != null) {
                    listener.onCertTypeSelected(adapter.getItem(position));
                }
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public void refresh() {
        // The previous job is cancelled first, so an older, slower load cannot overwrite a newer
        // result.
        TaskUtils.cancelTask(loadTask, TAG);
        DistrictCertTypeListLoader loader = new DistrictCertTypeListLoader(listView.getContext(),
                RemPrefEver.getInstance().getSelectDistrictCode());
        loadTask = new AsyncJob<ResponseList<DistrictCertType>>(loader, new AsyncCallback<ResponseList<DistrictCertType>>() {
            @Override
            public void onResult(JsonResponse<ResponseList<DistrictCertType>> request, ResponseList<DistrictCertType> result) {
                // On a null or failed result the previous list stays on screen.
                if (result != null && result.isSuccess()) {
                    adapter.setCertTypes(result.getData());
                }
            }
        }, listView.getContext(), TAG);
        loadTask.startTask();
    }

    @Override
    public void onDestroy() {
        TaskUtils.cancelTask(loadTask, TAG);
    }
}
