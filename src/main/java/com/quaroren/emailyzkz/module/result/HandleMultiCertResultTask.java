/*
 * Turns one cut certificate photo into a list of result items for its certificate types. With a
 * single type, the photo goes to MergeModelPicTask and every returned bitmap becomes an item. With
 * several types, each type's template is loaded and the photo is drawn into it; if that fails, the
 * plain cut photo is used. certTypes and photoInfos are read as parallel lists by index, and
 * errors are reported through the returned ResponseCollection rather than thrown.
 */
package com.quaroren.emailyzkz.module.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.buffer.phototemplate.ExecBufferCertPhotoTemplate;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.certsubmit.multiupload.MultiPhotoInfo;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;
import com.quaroren.net.phototemplate.response.TemplatePositionInfo;
import com.quaroren.util.BitmapRotator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取多张证件处理结果的bitmap:单个证件类型时向服务器请求处理结果,多个证件类型时将本地裁切图和模板合成,如果没有模板则使用本地裁切图.
 */
public class HandleMultiCertResultTask implements Executable {


    /**
     * Used as the log tag.
     */
    private final String taskName="ServiceGetHandleMultiCertResultInfo";
    private final int timeout=60000;

    private Bitmap cutBitmap;
    private Context context;

    private List<DistrictCertType> certTypes; //一张图对应的证件列表
    /**
     * Read by the same index as certTypes, so it needs at least as many entries; entry i supplies
     * the receipt flag for type i.
     */
    private List<MultiPhotoInfo> photoInfos; //同一张图的每个证件类型是否需要热敏背景水印

    @Override
    public Object execute() {
        return buildResults();
    }

    /**
     * @param froms 一张图对应的证件列表
     * @param multiPhotoInfoList  同一张图的每个证件类型是否需要热敏背景水印
     */
    public HandleMultiCertResultTask(Context context,Bitmap bitmap,List<DistrictCertType> froms,List<MultiPhotoInfo> multiPhotoInfoList){
       this.context=context;
        this.photoInfos=multiPhotoInfoList;
        this.cutBitmap=bitmap;
        this.certTypes=froms;
    }

    /**
     * If the cut bitmap is null, only a warning is logged, and the returned collection carries
     * neither data nor an exception, so callers have to check both.
     */
    public ResponseCollection<CertResultItem> buildResults(){
        ResponseCollection<CertResultItem> certItems=new ResponseCollection<CertResultItem>();

        if (cutBitmap==null){//传进函数的裁切的图片是空的,
            Log.w(taskName,"cutBitmap is null ");
        }else if (certTypes==null||photoInfos==null){
            certItems.setException(new ExceptionInfo("wrong params,maybe cutBitmap or districtCertTypeList is null"));
        }else if (certTypes.isEmpty()||photoInfos.isEmpty()) {
            certItems.setException(new ExceptionInfo("wrong params,maybe districtCertTypeList or multiPhotoInfoList is empty"));
        }else{ //处理多个证件的结果
            List<CertResultItem> resultItems=new ArrayList<>();

            // With two or more types, each type yields exactly one item, so resultItems ends up
            // with certTypes.size() entries.
            if (certTypes.size()>1){ //获取同一张原裁切图片对应的不同证件的结果
                for (int i=0;i< certTypes.size();i++){
                    DistrictCertType districtCertType=certTypes.get(i);
                    MultiPhotoInfo multiPhotoInfo=photoInfos.get(i);
                    Bitmap templateBitmap=fetchTemplateBitmap(districtCertType.getBaseId());

                    if (templateBitmap==null){ //模板合成失败时使用裁切图
                        resultItems.add(new CertResultItem(districtCertType,cutBitmap,multiPhotoInfo.isHasReceipt(),false));
                    }else{
                        resultItems.add(new CertResultItem(districtCertType,templateBitmap,multiPhotoInfo.isHasReceipt(),true));
                    }
                }

                if (resultItems.isEmpty()){
                    certItems.setException(new ExceptionInfo("get Bitmap list is null from single districtCertType"));
                }

            }else if (certTypes.size()==1){ //处理单个证件的结果

                DistrictCertType districtCertType=certTypes.get(0);
                MultiPhotoInfo multiPhotoInfo=photoInfos.get(0);

                // With one type, the merge may return several bitmaps; each becomes its own item
                // with the same type, receipt flag and effective flag.
                BitmapListResult result=fetchBitmapList(districtCertType.getBaseId(),multiPhotoInfo.isHasReceipt());

                if (result!=null){
                    List<Bitmap> resultList=result.getBitmaps();
                    boolean isEffective=result.isEffective();
                    if (resultList==null||resultList.isEmpty()){
                        certItems.setException(new ExceptionInfo("get Bitmap list is null from single districtCertType"));
                    }else{
                        for (Bitmap bitmap:resultList){
                            resultItems.add(new CertResultItem(districtCertType,bitmap, multiPhotoInfo.isHasReceipt(),isEffective));
                        }
                    }
                }else{
                    certItems.setException(new ExceptionInfo("get Bitmap list is null from single districtCertType"));
                }
            }

            if(!resultItems.isEmpty()){//避免出现resultList和exception都有值的现象
                certItems.setData(resultItems);
            }
        }

        return certItems;
    }


    /**
     * @param withRec 是否需要热敏纸
     */
    private BitmapListResult fetchBitmapList(String baseId, boolean withRec) {

        // Runs MergeModelPicTask synchronously with an empty parameter value. It returns null when
        // the task throws ExecuteException or its response carries an exception, so callers treat
        // null as failure.
        BitmapListResult certRecPhotoBitmap=null;
        Executable<ResponseSingle<BitmapListResult>> certPhotoBimapList=new MergeModelPicTask(context,cutBitmap,withRec,baseId,"");

        try {

            ResponseSingle<BitmapListResult> responseSingle= certPhotoBimapList.execute();
            if (!responseSingle.hasException()){
                certRecPhotoBitmap=responseSingle.getData();
            }

        } catch (ExecuteException e) {
            e.printStackTrace();
            Log.e(taskName, "getCertPhotoBimapList: result is null");
        }
        return certRecPhotoBitmap;

    }
    /**
     * 从模板获取合成需要的结果
     *
     */
    private Bitmap fetchTemplateBitmap(String baseId) {

        // Loads the template info for baseId, downloads the template image with a 60000 ms timeout
        // and draws the cut photo into it; null means a step failed or the template info had no
        // data.
        Bitmap result=null;
        try {
            ResponseObject<CertEffectTemplateInfo> certEffectTemplate=(ResponseObject) new ExecBufferCertPhotoTemplate(context,baseId).execute();
            List<TemplatePositionInfo> positionInfoList=new ArrayList<>();
            if (certEffectTemplate.isSuccess()){
                CertEffectTemplateInfo templateInfo=certEffectTemplate.getData();
                if (templateInfo!=null){
                    // Only the template's one photo position is used, so the list passed on has a
                    // single entry.
                    positionInfoList.add(templateInfo.getPhotoPositions());
                    if (cutBitmap!=null)
                        try {
                            Bitmap certTemplate=BitmapRotator.fetchBitmap(templateInfo.getCertPhotoUrl(), 60000);
                            result= composeCertBitmap(certTemplate,cutBitmap,positionInfoList);
                        }catch (RuntimeException e){
                            Log.e(taskName,e.getMessage());
                        }

                }
            }else{
                Log.e(taskName, "getCertPhotoBitmap: ");
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ExecuteException e) {
            e.printStackTrace();

        }
        finally {

            // Returning from finally discards any exception still in flight, including unchecked
            // ones. The method therefore never throws and yields whatever result holds at that
            // point.
            return result;
        }


    }

    /**
     * 合并效果图和模板
     * @param template 模板bitmap
     * @param cert 证件裁切图
     * @param positionInfoList 模板内图片的位置信息
     * @return 返回合成后的新bitmap
     */
    private Bitmap composeCertBitmap(Bitmap template,Bitmap cert,List<TemplatePositionInfo> positionInfoList){

        // Returns null when the template is null, has zero width or height, or no positions are
        // given. Otherwise, a white RGB_565 canvas the size of the template gets the template at
        // the origin. The cut photo is then stretched into each position of type 0, and other
        // types are skipped. Positions are in template pixels: for example, x 10, y 20, width 100,
        // height 150 gives the target rectangle (10, 20, 110, 170).
        Bitmap composeResult = null;
        if (template!=null&&positionInfoList!=null&&!positionInfoList.isEmpty()){

            int templateW=template.getWidth();
            int templateH=template.getHeight();

            if (templateW!=0&&templateH!=0){
                // RGB_565 has no alpha channel; the white fill drawn first shows wherever the
                // template is transparent.
                composeResult = Bitmap.createBitmap(templateW, templateH, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(composeResult);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(template, 0, 0, null);
                getHalfDensity();

                int cutBmpWidth=cert.getWidth();
                int cutBmpHeight=cert.getHeight();
                Rect srcRect = new Rect(0,0,cutBmpWidth,cutBmpHeight);

                Paint para = new Paint();

                para.setColor(context.getResources().getColor(R.color.white));

                for (TemplatePositionInfo posi:positionInfoList
                        ) {

                    int posiX=posi.getPhotoX();
                    int posiY=posi.getPhotoY();
                    int posiW=posi.getPhotoWidth()+posi.getPhotoX();
                    int posiH=posi.getPhotoHight()+posi.getPhotoY();

                    Rect nowRect=new Rect(posiX,posiY,posiW,posiH);

                    if (posi.getType()==0){

                        if (posi.getPtran()==0){ //0表示直接绘制,否则旋转270度后绘制
                            canvas.drawBitmap(cert,srcRect,nowRect,para);
                        }else{
                            // In the rotated case, the photo is turned 270 degrees, which swaps
                            // its width and height, and the target box swaps them as well. For
                            // example, a 300x400 photo becomes 400x300, so sRect is (0, 0, 400,
                            // 300), and a position at 10, 20 with width 100 and height 150 gives
                            // nRect (10, 20, 160, 120).
                            Matrix mat = new Matrix();
                            mat.setRotate(270);
                            int left,top,right,bottom;

                            left=posi.getPhotoX();
                            top=posi.getPhotoY();

                            right=posi.getPhotoHight()+posi.getPhotoX();
                            bottom=posi.getPhotoWidth()+posi.getPhotoY();

                            Rect nRect=new Rect(left,top,right,bottom);

                            int sleft,stop,sright,sbottom;
                            int imageW=cert.getWidth();
                            int imageH=cert.getHeight();
                            sleft=0;
                            stop=0;

                            sright=imageH;
                            sbottom=imageW;
                            Rect sRect=new Rect(sleft,stop,sright,sbottom);

                            // A new rotated bitmap is created for each rotated position; filtering
                            // smooths the rotation.
                            Bitmap reImg = Bitmap.createBitmap(cert, 0, 0, cert.getWidth(), cert.getHeight(), mat, true);
                            canvas.drawBitmap(reImg,sRect,nRect,para);
                        }

                    }
                }
            }

        }

        return composeResult;
    }
    /**
     * Returns half the display density, for example 1.5 for a density of 3.0.
     */
    private float getHalfDensity(){
        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float re=density/2;
        return re;
    }


}
