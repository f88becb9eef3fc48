/*
 * Reads the express number and company from the host activity's intent, shows them in a header
 * and, if there is a number, starts a NetworkTask with ExpressDetailLoader. The result callback
 * turns each step into one line of formatted time, a newline and the content. It stores these
 * lines in the steps list that the ArrayAdapter wraps. The list's empty view doubles as status
 * text: progress while loading, then a no-steps or error message. onDestroy cancels the task.
 */
package com.quaroren.emailyzkz.module.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.io.DateFormatter;
import com.quaroren.net.express.ExpressDetailLoader;
import com.quaroren.net.express.response.ExpressDetailInfo;
import com.quaroren.net.express.response.ExpressStepInfo;
import com.quaroren.util.TaskUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查看物流（EmptyActivity 承载）：按快递单号（"express_number"）查询物流进度，
 * 显示快递公司（"express_company"）、单号和每一步的时间与内容。
 */
public class LogisticsDetailsFragment extends Fragment {
    private static final String TAG = "LogisticsDetailsFragment";
    /**
     * The ArrayAdapter is built over this list, so changing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private final List<String> steps = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private NetworkTask<ResponseSingle<ExpressDetailInfo>> loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.logistics_details, container, false);
        ((TextView) view.findViewById(R.id.txtTopBannerTitle)).setText(R.string.order_watch_goods);
        view.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        String expressNo = getActivity().getIntent().getStringExtra("express_number");
        String company = getActivity().getIntent().getStringExtra("express_company");
        ((TextView) view.findViewById(R.id.ld_tv_express)).setText(
                getString(R.string.logistics_express_number, company == null ? "" : company, expressNo == null ? "" : expressNo));
        ListView listView = (ListView) view.findViewById(R.id.ld_lv_steps);
        emptyView = (TextView) view.findViewById(R.id.ld_tv_empty);
        // The empty view is visible whenever steps is empty, which is why its text is reused for
        // progress and error messages.
        listView.setEmptyView(emptyView);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, steps);
        listView.setAdapter(adapter);
        // Without a number there is nothing to query, so the no-shipments message shows and no
        // task is started.
        if (expressNo == null || expressNo.length() == 0) {
            emptyView.setText(R.string.noshipments);
        } else {
            load(expressNo);
        }
        return view;
    }

    private void load(String expressNo) {
        emptyView.setText(R.string.comm_progress_message);
        loadTask = new NetworkTask<ResponseSingle<ExpressDetailInfo>>(new ExpressDetailLoader(expressNo),
                new ResultListener<ResponseSingle<ExpressDetailInfo>>() {
                    @Override
                    public void onResult(Executable<ResponseSingle<ExpressDetailInfo>> request,
                                         ResponseSingle<ExpressDetailInfo> result) {
                        // The result can arrive after the fragment has been removed; returning
                        // early keeps the callback from touching views or resources of a detached
                        // fragment.
                        if (!isAdded()) return;
                        // Set first, so every exit below, including a successful result with no
                        // steps, leaves the no-steps text, unless an exception message replaces
                        // it.
                        emptyView.setText(R.string.logistics_no_steps);
                        if (result == null || result.hasException() || result.getData() == null) {
                            if (result != null && result.getException() != null) {
                                emptyView.setText(result.getException().getMessage());
                            }
                            return;
                        }
                        // Steps are replaced only on success, so an error keeps whatever was shown
                        // before, which is nothing on the first load.
                        steps.clear();
                        List<ExpressStepInfo> infos = result.getData().getStepInfos();
                        if (infos != null) {
                            for (ExpressStepInfo step : infos) {
                                // The Date constructor treats getTime as milliseconds since the
                                // epoch.
                                steps.add(DateFormatter.formatDateTime(new Date(step.getTime())) + "\n" + step.getContent());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, getActivity(), TAG);
        loadTask.startTask();
    }

    @Override
    public void onDestroy() {
        TaskUtils.cancelTask(loadTask, TAG);
        super.onDestroy();
    }
}
