/*
 * Turns each JSON packet from a PacketReader into typed callbacks for a credential photo process.
 * onPacket reads the whole stream as UTF-8, parses it with Gson into a ResponseSingle holding
 * IMultiResCredProcessDataImp, and closes the stream in finally. Non-JSON packets are ignored.
 * handleResponse then routes the result: an exception response goes to onResponse, the heartbeat
 * state goes to onHeartbeat, and four CredPhotoStateType cases each reach their own abstract
 * callback with the item photos and each item's data parsed into a case-specific type.
 * IOException, JsonParseException and unmatched states go to onError, and subclasses supply every
 * callback.
 */
package com.quaroren.net.photosubmit;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.quaroren.app.communication.jsonclient.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.quaroren.access.sdk.common.CredPhotoStateType;
import com.quaroren.app.communication.jsonclient.PacketReader;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.communication.ResponseSingle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

abstract class MultiStateListener implements PacketReader.PacketListener {

  /**
   * The TypeToken keeps the full generic type, so Gson builds the ResponseSingle with its data
   * typed as IMultiResCredProcessDataImp. A plain class literal would lose that type argument. The
   * token is static and shared by every listener.
   */
  private static TypeToken<ResponseSingle<IMultiResCredProcessDataImp>> responseType = new TypeToken<ResponseSingle<IMultiResCredProcessDataImp>>() {
  };


  @Override
  public void onPacket(InputStream inputStream, PacketType packetType) {
    try {
      switch (packetType) {

        case JSON:
          ResponseSingle<IMultiResCredProcessDataImp> responseSingle = parseResponse(inputStream);
          handleResponse(responseSingle);
          break;

        // Other packet types are skipped without reading, but the finally block still closes their
        // stream.
        default:
          break;
      }
    } catch (IOException | JsonParseException e) {
      onError(e);
    } finally {
      // Closing in finally covers every path, including skipped packets and parse failures. A
      // failing close is also sent to onError, so one packet can cause two onError calls: one from
      // parsing and one from closing.
      try {
        inputStream.close();
      } catch (IOException e) {
        onError(e);
      }
    }
  }

  private void handleResponse(ResponseSingle<IMultiResCredProcessDataImp> responseSingle) {
    // onResponse is reached only here, for responses that carry an exception. Their data is not
    // inspected.
    if (responseSingle.hasException()) {
      onResponse(responseSingle);
    } else {
      IMultiResCredProcessDataImp response = responseSingle.getData();
      // The heartbeat is checked before any CredPhotoStateType lookup, so a heartbeat state never
      // reaches the switch below.
      if (CommonStateEnum.HEATBEAT.getState() == response.getState()) {
        onHeartbeat();
      } else {
        CredPhotoStateType photoUploadState = CredPhotoStateType.get(response.getState());
        switch (photoUploadState) {
          case Unqualified:
            List<ICertPhotoImp> photoList = new ArrayList<>();
            IResCredProcessDataImp resCredProcessData;
            ICertPhotoImp certPhoto;
            // This starts as null, and each loop pass overwrites it. The callback therefore gets
            // the reason parsed from the last item, or null when the item list is empty.
            IDataUnqualifiedReasonImp unqualifiedReason = null;
            Iterator<IResCredProcessDataImp> iterator = response.getResCredProcessDatas().iterator();
            while (iterator.hasNext()) {
              resCredProcessData = iterator.next();
              certPhoto = resCredProcessData.getPhoto();
              if (null != certPhoto) photoList.add(certPhoto);
              // 如果＝原因　不合格就解析
              if (CredPhotoStateType.Unqualified.getValue() == response.getState()) {
                unqualifiedReason = createGson().fromJson(resCredProcessData.getData(), IDataUnqualifiedReasonImp.class);

              }
            }
            ;
            onUnqualified(photoList, unqualifiedReason, photoUploadState);
            break;

          case DecorateCred:
            List<ICertPhotoImp> photoListDecorateCred = new ArrayList<>();
            List<IDataByDecorateCredImp> dataList = new ArrayList<>();
            IResCredProcessDataImp dataImp;
            ICertPhotoImp mPhoto;
            Iterator<IResCredProcessDataImp> dataImpIterator = response.getResCredProcessDatas().iterator();
            while (dataImpIterator.hasNext()) {
              dataImp = dataImpIterator.next();
              mPhoto = dataImp.getPhoto();
              if (null != mPhoto) photoListDecorateCred.add(mPhoto);
              // Data is parsed for every item, while photos are added only when non-null. The two
              // lists can differ in length: with three items where the middle one has no photo,
              // there are 2 photos and 3 data entries, and their indices no longer line up.
              dataList.add(createGson().fromJson(dataImp.getData(), IDataByDecorateCredImp.class));
            }
            onDecorateCred(photoListDecorateCred, dataList, photoUploadState);
            break;

          case AnalyseByMachine:
            List<ICertPhotoImp> photoListByMachine = new ArrayList<>();
            List<IDataByMachineImp> dataListByMachine = new ArrayList<>();
            IResCredProcessDataImp credProcessDataImp;
            ICertPhotoImp iCertPhoto;
            Iterator<IResCredProcessDataImp> credProcessDataImpIterator = response.getResCredProcessDatas().iterator();
            while (credProcessDataImpIterator.hasNext()) {
              credProcessDataImp = credProcessDataImpIterator.next();
              iCertPhoto = credProcessDataImp.getPhoto();
              if (null != iCertPhoto) photoListByMachine.add(iCertPhoto);
              // Same pairing as the previous case: one data entry per item, with photos only where
              // present.
              dataListByMachine.add(createGson().fromJson(credProcessDataImp.getData(), IDataByMachineImp.class));
            }
            onAnalyseByMachine(photoListByMachine, dataListByMachine, photoUploadState);
            break;

          case AnalyseByHumen:
            List<ICertPhotoImp> photoListAnalyseByHumen = new ArrayList<>();
            List<IDataByHumenImp> dataListAnalyseByHumen = new ArrayList<>();
            IResCredProcessDataImp credProcessDataImp1;
            ICertPhotoImp iCertPhoto1;
            Iterator<IResCredProcessDataImp> credProcessDataImpIterator1 = response.getResCredProcessDatas().iterator();
            while (credProcessDataImpIterator1.hasNext()) {
              credProcessDataImp1 = credProcessDataImpIterator1.next();
              iCertPhoto1 = credProcessDataImp1.getPhoto();
              if (null != iCertPhoto1) photoListAnalyseByHumen.add(iCertPhoto1);
              // Same pairing again, with data parsed into IDataByHumenImp.
              dataListAnalyseByHumen.add(createGson().fromJson(credProcessDataImp1.getData(), IDataByHumenImp.class));
            }
            onAnalyseByHumen(photoListAnalyseByHumen, dataListAnalyseByHumen, photoUploadState);
            break;

          default:
            // Any state without a case above is reported through onError rather than by throwing.
            onError(new UnsupportedOperationException("un support PhotoUploadState."));
            break;
        }
      }
    }
  }

  /**
   * A new Gson is built on each call, including once per loop item above. Dates use
   * DateTypeAdapter. The other two options only change how Gson writes output, not how it parses.
   */
  private Gson createGson() {
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
    gsonBuilder.disableHtmlEscaping();
    gsonBuilder.serializeSpecialFloatingPointValues();
    return gsonBuilder.create();
  }

  /**
   * The full raw body is logged at error level before parsing.
   */
  private ResponseSingle<IMultiResCredProcessDataImp> parseResponse(InputStream inputStream) throws IOException {
    String json = readStream(inputStream);
    Log.e("MultiStateListener", "json: " + json);
    Gson gson = createGson();
    return gson.fromJson(json, responseType.getType());
  }

  /**
   * Reads in 256-byte chunks until end of stream and decodes only once at the end. This way a
   * multi-byte UTF-8 character split across two chunks still decodes correctly. The call blocks
   * until the sender ends the stream.
   */
  private String readStream(InputStream inputStream) throws IOException {
    byte[] buffer = new byte[256];
    int readBytes;
    ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(buffer.length);
    while ((readBytes = inputStream.read(buffer)) != -1) {
      if (readBytes > 0) byteArrayBuffer.append(buffer, 0, readBytes);
    }
    return new String(byteArrayBuffer.toByteArray(), Charset.forName("UTF-8"));
  }

  /**
   * 回调接口
   *
   * @param response
   */
  protected abstract void onResponse(ResponseSingle<IMultiResCredProcessDataImp> response);

  /**
   * 抛异常
   *
   * @param e
   */
  protected abstract void onError(Exception e);

  /**
   * 返回源图片, 表示不合格
   */
  protected abstract void onUnqualified(List<ICertPhotoImp> pictures, IDataUnqualifiedReasonImp unqualifiedDesc, CredPhotoStateType state);

  /**
   * 返回源图片, 加工后的证件照
   *
   * @param pictures
   * @param dataTimeRecords
   * @param state
   */
  protected abstract void onDecorateCred(List<ICertPhotoImp> pictures, List<IDataByDecorateCredImp> dataTimeRecords, CredPhotoStateType state);

  /**
   * 返回源图片, 机器分析的内容
   *
   * @param pictures
   * @param dataByMachines
   * @param state
   */
  protected abstract void onAnalyseByMachine(List<ICertPhotoImp> pictures, List<IDataByMachineImp> dataByMachines, CredPhotoStateType state);

  /**
   * 收到心跳时回调
   */
  protected abstract void onHeartbeat();

  /**
   * 返回源图片, 人工分析的内容
   *
   * @param thumbs
   * @param checkResults
   * @param state
   */
  protected abstract void onAnalyseByHumen(List<ICertPhotoImp> thumbs, List<IDataByHumenImp> checkResults, CredPhotoStateType state);

}
