/*
 * Gathers device, telephony, screen and build properties into one EndDevInfoParam and hands it to
 * DevInfoSaver, whose execute result is returned. The values come from the JoyeEnvironment
 * singleton, except the imei field, which takes the union id stored in preferences. An
 * ExecuteException from the saver propagates to the caller of execute.
 */
package com.quaroren.emailyzkz.background;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.collection.DevInfoSaver;
import com.quaroren.net.collection.request.EndDevInfoParam;
import com.quaroren.os.JoyeEnvironment;

public class DeviceInfoUploadTask implements Executable {

    @Override
    public Object execute() throws ExecuteException {
        return uploadDeviceInfo();
    }

    public ResponseSingle<Boolean> uploadDeviceInfo() throws ExecuteException {

        Boolean flag = false;
        EndDevInfoParam endDevInfoParam = new EndDevInfoParam();
        JoyeEnvironment joyeEnvironment = JoyeEnvironment.Instance;

        endDevInfoParam.setDeVersion(joyeEnvironment.getDevVersion());
        endDevInfoParam.setDevName(joyeEnvironment.getNetworkOperatorName());
        // The imei slot is filled with the preference union id, not a value read from
        // JoyeEnvironment.
        endDevInfoParam.setImei(RemPrefEver.getInstance().getUnionId());
        endDevInfoParam.setOsVersion(joyeEnvironment.getDevVersion());
        endDevInfoParam.setScreenHeight(joyeEnvironment.getScreenHeight());
        // The resolved screen height is sent as a fixed 0 instead of a value from the environment.
        endDevInfoParam.setScreenResolveHeight(0);
        endDevInfoParam.setScreenWidth(joyeEnvironment.getScreenWidth());

        endDevInfoParam.setSimCountryIso(joyeEnvironment.getSimCountryIso());
        // 获取本机电话号码
        endDevInfoParam.setLine1Number(joyeEnvironment.getLine1Number());

        endDevInfoParam.setNetworkOperator(joyeEnvironment.getNetworkOperator());
        endDevInfoParam.setNetworkType(joyeEnvironment.getNetworkType());
        endDevInfoParam.setPhoneType(joyeEnvironment.getPhoneType());
        endDevInfoParam.setSimOperatorName(joyeEnvironment.getSimOperatorName());
        endDevInfoParam.setSubscriberId(joyeEnvironment.getSubscriberId());


        //客户手机
        endDevInfoParam.setBuildCodeName(joyeEnvironment.getBuildCodeName());
        endDevInfoParam.setBuildIncremental(joyeEnvironment.getBuildIncremental());
        endDevInfoParam.setBuildRelease(joyeEnvironment.getBuildRelease());
        endDevInfoParam.setBuildSdk(joyeEnvironment.getBuildSdk());
        endDevInfoParam.setBrand(joyeEnvironment.getBrand());
        endDevInfoParam.setManufacturer(joyeEnvironment.getManufacturer());
        endDevInfoParam.setModel(joyeEnvironment.getModel());
        endDevInfoParam.setScreenDensity(joyeEnvironment.getScreenDentity());
        DevInfoSaver infoSaver = new DevInfoSaver(endDevInfoParam);
        // The cast is unchecked for the Boolean parameter. Only a result that is not a
        // ResponseSingle at all fails here, with ClassCastException.
        return (ResponseSingle<Boolean>) infoSaver.execute();
    }
}
