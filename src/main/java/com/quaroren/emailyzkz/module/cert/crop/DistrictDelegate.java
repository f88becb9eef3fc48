/*
 * Chooses the certificate handling district and reports it through CallBack. resolveDistrict
 * tries, in order, the ready certificate-type cache, the district JSON saved in temporary
 * preferences, and the built-in default when no city code is stored. Otherwise it runs a remote
 * fetch for the stored city code. Load failures and empty results fall back to defaultDistrict.
 * Tapping the value view calls onNoDistrict, and onDestroy cancels the remote fetch task.
 */
package com.quaroren.emailyzkz.module.cert.crop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.buffer.district.CredHandlingDistrictBufferTask;
import com.quaroren.buffer.district.ExecBufferSingleCredHandlingDistrict;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.cert.control.CertTypeCache;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefTemp;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.util.Destroyable;
import com.quaroren.util.StringUtils2;
import com.quaroren.util.TaskUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 证件办理地区的加载，依次使用缓存、临时保存的地区、默认地区或远端加载
 */
public class DistrictDelegate implements Destroyable {

    private CallBack callback;
    private TextView districtTextView;
    private View districtValueView;

    private Context context;

    private View parentView;
    /**
     * Only the remote fetch task is stored here, so it is the one onDestroy cancels.
     */
    private ProgressAsyncTask<Void, Integer, ResponseObject<CredHandlingDistrict>> loadTask;


    public interface CallBack {
        void onDistrictSelected(CredHandlingDistrict district, String niceDistrictName);
        void onCachedDistrictSelected(CredHandlingDistrict cachedDistrict,String niceDistrictName);
        void onNoDistrict();
    }

    public DistrictDelegate(View view,CallBack callBack) {
        this.parentView = view;
        this.districtValueView = view.findViewById(R.id.district_layout_value);
        this.districtTextView = (TextView) districtValueView.findViewById(R.id.district_layout_text);
        this.callback = callBack;
        context = view.getContext();
        districtValueView.setOnClickListener(this.clickListener);
    }

    public void resolveDistrict(){
        // 先判断是否使用缓存
        if(CertTypeCache.getInstance().isReady()){
            CredHandlingDistrict cachedDistrict = getCachedDistrict();
            String niceDistrictName = CertTypeCache.getInstance().getDistrictName();
            if(cachedDistrict != null && callback != null){
                callback.onCachedDistrictSelected(cachedDistrict,niceDistrictName);
                return;
            }
        }

        // 然后使用临时保存的地区
        String jsonText = RemPrefTemp.getInstance().getLastDistrictString();
        // A JSON syntax error, a null parse result or a missing text view moves on to the default
        // or remote step. The saved display name overrides both name fields of the parsed
        // district.
        if(!StringUtils2.isEmpty(jsonText)){
            try {
                CredHandlingDistrict district = GsonFactory.SingleTon.create().fromJson(jsonText,new TypeToken<CredHandlingDistrict>(){}.getType());
                if(null != district && districtTextView != null){
                    String districtName = RemPrefTemp.getInstance().getLastDistrict();
                    districtTextView.setText(districtName);
                    district.setSimpleAllName(districtName);
                    district.setStandardName(districtName);
                    callback.onDistrictSelected(district,RemPrefTemp.getInstance().getLastDistrict());
                    return;
                }
            }catch (JsonSyntaxException jex){
                // ignore
            }
        }


        // 最后没有城市编码时使用默认地区，否则走网络加载
        if(StringUtils2.isEmpty(RemPrefEver.getInstance().getCityCode())){
            CredHandlingDistrict district = defaultDistrict();
            String districtName = defaultDistrictName();
            callback.onDistrictSelected(district,districtName);
        } else {
            fetchRemoteDistrict();
        }
    }

    /**
     * 通过缓存加载指定编码的地区
     */
    public void loadDistrict(String districtCode){
        // Looks up a single district by code through the buffered store and uses the first entry;
        // failure or an empty list reports the default instead.
        try {
            ExecBufferSingleCredHandlingDistrict execBufferSingleCredHandlingDistrict = new ExecBufferSingleCredHandlingDistrict(parentView.getContext(), districtCode);
            new NetworkTask<ResponseList<CredHandlingDistrict>>(execBufferSingleCredHandlingDistrict, new ResultListener<ResponseList<CredHandlingDistrict>>() {
                @Override
                public void onResult(Executable<ResponseList<CredHandlingDistrict>> executable, ResponseList<CredHandlingDistrict> data) {
                    if (data.isSuccess()) {
                        List<CredHandlingDistrict> districts = data.getData();
                        CredHandlingDistrict district = (districts == null || districts.isEmpty()) ? null : districts.get(0);
                        if (district != null && districtTextView != null) {
                            String districtName = "";
                            // The display name prefers simpleAllName, then standardName. The text
                            // view falls back to getName when both are null, but the callback
                            // still receives the null name.
                            if(district.getSimpleAllName() == null){
                                districtName = district.getStandardName();
                            }else {
                                districtName = district.getSimpleAllName();
                            }
                            districtTextView.setText(districtName == null ? district.getName() : districtName);
                            callback.onDistrictSelected(district, districtName);
                        } else {
                            // 加载区域出错
                            CredHandlingDistrict district1 = defaultDistrict();
                            String districtName = defaultDistrictName();
                            callback.onDistrictSelected(district1, districtName);
                        }
                    } else {
                        CredHandlingDistrict district1 = defaultDistrict();
                        String districtName = defaultDistrictName();
                        callback.onDistrictSelected(district1,districtName);
                    }
                }
            }, context, "CredCamDistrictDelegate").startTask();
        }catch (SQLException sex){
            // ignore
        }
    }

    private CredHandlingDistrict getCachedDistrict(){
        return CertTypeCache.getInstance().getDistrict();
    }


    /**
     * 使用网络加载方式
     */
    private void fetchRemoteDistrict(){
        String districtCode = RemPrefEver.getInstance().getCityCode();
        CredHandlingDistrictBufferTask getCredHandlingDistrict = new CredHandlingDistrictBufferTask(districtCode,context);
        loadTask = new NetworkTask<ResponseObject<CredHandlingDistrict>>(getCredHandlingDistrict, new ResultListener<ResponseObject<CredHandlingDistrict>>() {
            @Override
            public void onResult(Executable<ResponseObject<CredHandlingDistrict>> executable, ResponseObject<CredHandlingDistrict> data) {
                if (data.isSuccess()) {
                    CredHandlingDistrict district = data.getData();
                    if (district != null && districtTextView != null) {
                        // The shown name is the stored province and city joined by a space, not a
                        // name from the response.
                        String districtName =  new StringBuffer().append(RemPrefEver.getInstance().getProvince()).append(" ").append(RemPrefEver.getInstance().getCity()).toString();
                        districtTextView.setText(districtName);
                        callback.onDistrictSelected(district, districtName);
                    } else {
                        // 加载区域出错
                        CredHandlingDistrict district1 = defaultDistrict();
                        String districtName = defaultDistrictName();
                        callback.onDistrictSelected(district1, districtName);
                    }
                } else {
                    CredHandlingDistrict district1 = defaultDistrict();
                    String districtName = defaultDistrictName();
                    callback.onDistrictSelected(district1,districtName);
                }
            }
        }, context, "CredCamDistrictDelegate") {
            @Override
            protected void onBadRequest(final ExecuteException exex) {
                if(callback != null){
                    Handler handler = parentView.getHandler();
                    if(null == handler){
                        handler = new Handler(Looper.getMainLooper());
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CredHandlingDistrict dtr = defaultDistrict();
                            String districtName = defaultDistrictName();
                            callback.onDistrictSelected(dtr,districtName);
                        }
                    });
                }
            }
        };
        loadTask.startTask();
    }

    public void showDistrictName(String districtName){
        districtTextView.setText(districtName);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callback.onNoDistrict();
        }
    };


    /**
     * Builds a fixed fallback district at level 2 with hard-coded code and parent code; its names
     * come from string resources.
     */
    public  CredHandlingDistrict defaultDistrict() {
        CredHandlingDistrict district = new CredHandlingDistrict();
        district.setCode("440100000");
        district.setParentCode("440000000");
        district.setName(context.getResources().getString(R.string.guangzhou));
        district.setSimpleAllName(context.getResources().getString(R.string.default_district_name));
        district.setStandardName(defaultDistrictName());
        district.setLevel(2);
        return district;
    }

    public String defaultDistrictName(){
        return context.getResources().getString(R.string.default_district_name);
    }

    @Override
    public void onDestroy() {
        TaskUtils.cancelTask(loadTask, "CredCamDistrictDelegate");
    }
}
