/*
 * Fetches the processing state of several photos in one request and reports it twice: through a
 * PhotoSubmitCallback method chosen by the returned state, and as the response returned by
 * convert. fetchAndDispatch runs MultiCredProcessRequest and maps the int state to
 * CertPhotoStateTypeNative. For each state it collects every entry's photo and parses each raw
 * data string with a new Gson into the matching type, then hands both lists to the listener.
 * Request exceptions, a missing payload and unhandled states go to onError. execute only
 * delegates, so each run issues a new request.
 */
package com.quaroren.net.photosubmit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quaroren.app.communication.jsonclient.DateTypeAdapter;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.photosubmit.response.CertPhotoStateTypeNative;
import com.quaroren.net.photosubmit.response.PhotoListResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MultiCredProcessTask implements Executable {
    private String[] photoIds;
    private PhotoSubmitCallback stateListener;

    @Override
    public Object execute() {
        return fetchAndDispatch();
    }

    /**
     * The listener is checked here because every path of fetchAndDispatch that returns normally
     * calls it; photoIds is taken as given, null included.
     */
    public MultiCredProcessTask(String[] photoIds, PhotoSubmitCallback listener) {
        this.photoIds = photoIds;
        if (listener == null) {
            throw new IllegalArgumentException("stateListener is null");
        }
        this.stateListener = listener;
    }

    public ResponseSingle<PhotoListResult> fetchAndDispatch() {
        MultiCredProcessRequest multiRequest = new MultiCredProcessRequest(photoIds);
        ResponseSingle<IMultiResCredProcessDataImp> imp = multiRequest.execute();

        if (!imp.hasException()) {
            IMultiResCredProcessDataImp data = imp.getData();
            // With no payload the listener gets an IllegalStateException, and the returned
            // response carries only the metadata because convert sets no data.
            if (data == null) {
                stateListener.onError(new IllegalStateException("response data is null"));
                return convert(imp);
            }
            CertPhotoStateTypeNative cpstn = CertPhotoStateTypeNative.get(data.getState());
            // Each branch builds two lists of equal length in the same order, so index i of the
            // photo list and index i of the parsed list come from the same entry.
            switch (cpstn) {
                case AnalyseByHumen:
                    List<ICertPhotoImp> cpimps = new ArrayList<ICertPhotoImp>();
                    List<IDataByHumenImp> idatas = new ArrayList<IDataByHumenImp>();
                    IDataByHumenImp humenImp;
                    for (IResCredProcessDataImp resim : data.getResCredProcessDatas()) {
                        cpimps.add(resim.getPhoto());
                        // A new Gson is built for each entry; a null data string parses to null
                        // and is kept as a null element, while malformed JSON makes fromJson throw
                        // out of this method before the listener is called.
                        humenImp = createGson().fromJson(resim.getData(), IDataByHumenImp.class);
                        idatas.add(humenImp);
                    }

                    stateListener.onAnalyseByHumen(CertPhotoListMapper.toCertPhotos(cpimps), HumenDataListMapper.toHumenDatas(idatas), cpstn);
                    break;
                case AnalyseByMachine:
                    cpimps = new ArrayList<ICertPhotoImp>();
                    List<IDataByMachineImp> machineImps = new ArrayList<IDataByMachineImp>();
                    IDataByMachineImp machineImp;
                    for (IResCredProcessDataImp resim : data.getResCredProcessDatas()) {
                        cpimps.add(resim.getPhoto());
                        machineImp = createGson().fromJson(resim.getData(), IDataByMachineImp.class);
                        machineImps.add(machineImp);
                    }

                    stateListener.onAnalyseByMachine(CertPhotoListMapper.toCertPhotos(cpimps), MachineDataListMapper.toMachineDatas(machineImps), cpstn);
                    break;
                case Unqualified:
                    ICertPhotoImp cpimp;
                    cpimps = new ArrayList<ICertPhotoImp>();
                    IDataUnqualifiedReasonImp reasonImp = null;
                    for (IResCredProcessDataImp resim : data.getResCredProcessDatas()) {
                        cpimp = resim.getPhoto();
                        cpimps.add(cpimp);

                        // data.getState() does not change during the loop, so this condition holds
                        // on every pass or on none: reasonImp ends as the reason from the last
                        // entry, and stays null when there are no entries or the condition fails.
                        // The listener then gets every photo but only that one reason.
                        reasonImp = CertPhotoStateTypeNative.Unqualified.getValue() == data.getState() ? createGson().fromJson(resim.getData(), IDataUnqualifiedReasonImp.class) : reasonImp;
                    }
                    stateListener.onUnqualified(CertPhotoListMapper.toCertPhotos(cpimps), CertPhotoMapper.toUnqualifiedReason(reasonImp), cpstn);
                    break;
                case DecorateCred:
                    cpimps = new ArrayList<ICertPhotoImp>();
                    List<IDataByDecorateCredImp> credImps = new ArrayList<IDataByDecorateCredImp>();
                    IDataByDecorateCredImp credImp = null;
                    for (IResCredProcessDataImp resim : data.getResCredProcessDatas()) {
                        cpimps.add(resim.getPhoto());
                        credImp = createGson().fromJson(resim.getData(), IDataByDecorateCredImp.class);
                        credImps.add(credImp);
                    }

                    stateListener.onDecorateCred(CertPhotoListMapper.toCertPhotos(cpimps), DecorateCredListMapper.toDecorateCreds(credImps), cpstn);
                    break;
                // Any other state goes to onError.
                default:
                    stateListener.onError(new UnsupportedOperationException("un support PhotoUploadState."));
                    break;
            }
        } else {
            // The exception is rewrapped as IllegalAccessException with the same message, while
            // convert below still copies the original exception into the returned response.
            stateListener.onError(new IllegalAccessException(imp.getException().getMessage()));
        }

        // Reached after every dispatch, so one call both notifies the listener and returns the
        // converted response.
        return convert(imp);
    }

    /**
     * Same pattern as CredProcessDataTask.convert: metadata and exception are copied, and data is
     * set through MultiCredProcessConverter only when there is no exception and the payload is
     * present.
     */
    public ResponseSingle<PhotoListResult> convert(ResponseSingle<IMultiResCredProcessDataImp> imp) {
        ResponseSingle<PhotoListResult> target = new ResponseSingle<PhotoListResult>();
        ResponseCopier.copyResponseMeta(imp, target);

        if (!imp.hasException()) {
            IMultiResCredProcessDataImp data = imp.getData();
            if (data != null) target.setData(MultiCredProcessConverter.convert(data));
        }

        return target;
    }

    /**
     * A new Gson is built on each call. Dates go through DateTypeAdapter, HTML is not escaped, and
     * NaN/Infinity are allowed.
     */
    private Gson createGson() {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        gsonBuilder.disableHtmlEscaping();
        gsonBuilder.serializeSpecialFloatingPointValues();
        return gsonBuilder.create();
    }
}
