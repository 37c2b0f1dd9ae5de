/*
 * Builds request maps and multipart parts for the app's REST calls, sends them through
 * ClientService and unwraps every reply with ValdalixResultFunc into a typed Observable. Member
 * ids come from different places: ACache "DefaultMemId", Valdalix.getUserId, or the Medical
 * records themselves. Latitude and longitude are read from ACache "lat" and "lon" when a record is
 * built. packageSend and saveTemp derive the same record fields: timestamps in milliseconds become
 * seconds, and a type 1 record's end time is its start plus 5 seconds per comma-separated reading.
 */
package com.valdalix.stick.meecaastickapp.model.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.valdalix.stick.meecaastickapp.model.KnowledgeItem;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.model.entities.MedicalUrl;
import com.valdalix.stick.meecaastickapp.model.entities.OTAData;
import com.valdalix.stick.meecaastickapp.model.rest.ClientService;
import com.valdalix.stick.meecaastickapp.model.rest.utils.ValdalixResultFunc;
import com.valdalix.stick.meecaastickapp.model.rest.utils.RxUtil;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.FileUtils;
import com.valdalix.stick.meecaastickapp.utils.HttpUtils;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Wraps the ClientService calls. Each request starts from a fresh Valdalix.getValdalixPostMap and adds
 * its own fields, and each response passes through ValdalixResultFunc. Only loadknowLedges,
 * loadRandomknowLedges and getTempHistory compose the IO-to-main schedulers; the other calls leave
 * threading to the caller.
 */
public class ValdalixDataSource {

    /**
     * Used to build each post map and for the ACache and file lookups.
     */
    private final Context mContext;
    private final ClientService clientService;

    @Inject
    public ValdalixDataSource(Context context, ClientService service) {
        mContext = context;
        clientService = service;
    }

    public Observable<List<KnowledgeItem>> loadknowLedges(int typeId,int pageId) {
        // Page size is fixed at 10, so a caller pages only by pageId.
        Map<String, Object> postMap = Valdalix.getValdalixPostMap(mContext);
        postMap.put("type", typeId);
        postMap.put("page", pageId);
        postMap.put("pagesize", 10);
        return clientService.getKnowLedge(postMap)
              .map(new ValdalixResultFunc<>())
              .compose(RxUtil.applyIOToMainThreadSchedulers());
    }

    public Observable<List<KnowledgeItem>> loadRandomknowLedges(int typeId) {
        Map<String, Object> postMap = Valdalix.getValdalixPostMap(mContext);
        // The argument goes under the "num" key, not "type".
        postMap.put("num",typeId);
        return clientService.randomKnowLedge(postMap)
              .map(new ValdalixResultFunc<>())
              .compose(RxUtil.applyIOToMainThreadSchedulers());
    }

    public Observable<List<String>> uploadMultipleFiles(List<File> files){
        Map<String, Object> postMap = Valdalix.getValdalixPostMap(mContext);
        // The map is built only to read sid. The cast throws ClassCastException if the map holds a
        // non-String under that key.
        final String sid = (String) postMap.get("sid");
        RequestBody sidBody = HttpUtils.createPartFromString(sid);
        // The parts are named image1, image2 and so on. Unlike the knowledge calls, no scheduler
        // is applied here.
        return clientService.uploadMultipleFiles(sidBody,getImagesPartList(files))
              .map(new ValdalixResultFunc<>());
    }

    //上传音频
    public Observable<List<String>> uploadMultipleSounds(List<File> files){
        // Works the same way as uploadMultipleFiles, except that the parts are named sound1,
        // sound2 and so on.
        Map<String, Object> postMap = Valdalix.getValdalixPostMap(mContext);
        final String sid = (String) postMap.get("sid");
        RequestBody sidBody = HttpUtils.createPartFromString(sid);
        return clientService.uploadMultipleSounds(sidBody,getSoundsPartList(files))
              .map(new ValdalixResultFunc<>());
    }

    public Observable<String> uploadBabyInfo(final String bHeight, final String  bWeight){
        Map<String, Object> postMap = Valdalix.getValdalixPostMap(mContext);
        // The member id is not a parameter; it is read from ACache "DefaultMemId". The height and
        // weight strings are sent exactly as given.
        postMap.put("mid",ACache.get(mContext).getAsString("DefaultMemId"));
        postMap.put("tall",bHeight);
        postMap.put("weight",bWeight);
        return clientService.getBabyInfo(postMap)
              .map(new ValdalixResultFunc<>());
    }

    /**
     * Builds one map per record and sends them all as a single JSON string. imagesId is consumed
     * from the front: each record removes Valdalix.getImageNum ids, so the caller's list is emptied.
     * It must be ordered like medicals and hold at least the total count, or get(0) throws. An
     * empty medicals list throws at medicals.get(0).
     */
    public Observable<MedicalUrl> packageSend(List<Medical> medicals, List<String> imagesId, List<String> soundsId){
        List<Map<String,Object>> resultList = new ArrayList<>();
        // A single list is reused for every record and cleared at the start of each one, so picids
        // never carries ids over from the previous record.
        List<String> mPicIds = new ArrayList<>();
        // The location is read once and the same lat and lon go into every record.
        String lat = ACache.get(mContext).getAsString("lat");
        String lon = ACache.get(mContext).getAsString("lon");
        for (Medical medical:medicals
                ) {
            Map<String,Object> mMap = new ArrayMap<>();
            mMap.put("type",medical.getType());
            // Milliseconds become whole seconds by integer division, so 1500000000123 becomes
            // 1500000000.
            mMap.put("date",medical.getTimestamp()/1000);
            if (medical.getType()==1){
                mMap.put("starttime",medical.getTimestamp()/1000);
                // The end time is the start plus 5 seconds per reading. For example,
                // "36.5,36.6,36.7" gives 3 readings, so starttime + 15. It is sent as a String
                // while starttime is a long.
                mMap.put("endtime",String.valueOf((Arrays.asList(TextUtils.split(medical.getTemperature(),",")).size()*5+medical.getTimestamp()/1000)));
                mMap.put("temperature",medical.getTemperature());
                mMap.put("max_temp",medical.getMaxTemp());
            }else {
                // Records other than type 1 send 0 for both times. Their max_temp is the
                // temperature string itself, not a float.
                mMap.put("starttime",0);
                mMap.put("endtime",0);
                mMap.put("temperature",medical.getTemperature());
                mMap.put("max_temp",medical.getTemperature());
            }
            mMap.put("description",medical.getDescribe());
            mMap.put("latitude",lat);
            mMap.put("longitude",lon);
            mMap.put("member_id",medical.getMemberId());
            mMap.put("symptom_type",medical.getMedical());
            mMap.put("symptoms",medical.getSymptoms());
            mPicIds.clear();
            // 按每条记录的图片数量，从图片 id 列表头部依次取出
            for (int i = 0; i < Valdalix.getImageNum(mContext,medical); i++) {
                mPicIds.add(imagesId.get(0));
                imagesId.remove(0);
            }
            mMap.put("picids", TextUtils.join(",",mPicIds));
            // soundsId is not consumed: every record gets the whole list joined by commas.
            mMap.put("soundids",TextUtils.join(",",soundsId));
            resultList.add(mMap);
        }
        // The outer member_id comes from the first record only, while each record in data keeps
        // its own.
        Map<String,Object> mSendMap = Valdalix.getValdalixPostMap(mContext);
        mSendMap.put("member_id",medicals.get(0).getMemberId());
        // data is the JSON array of all record maps, in the same order as medicals.
        mSendMap.put("data",new Gson().toJson(resultList));
        return clientService.packageSend(mSendMap)
              .map(new ValdalixResultFunc<>());
    }

    /**
     * 保存临时医疗数据
     *
     * @param medical 医疗数据
     * @return 上传文件成功后的响应数据
     */
    public Observable<Void> saveTemp(Medical medical) {
        // Sends one record as text parts plus its files in a single multipart request. Each field
        // is wrapped as its own RequestBody.
        Map<String, RequestBody> map = new ArrayMap<>();
        // The image and sound files are found by the record's millisecond timestamp. If nothing
        // matches, the empty lists produce no file parts.
        List<File> imageList = Valdalix.getImagesByTime(mContext, medical.getTimestamp());
        List<File> soundList = FileUtils.findSoundFiles(mContext, medical.getTimestamp());
        map.put("sid", HttpUtils.createPartFromString((String) Valdalix.getValdalixPostMap(mContext).get("sid")));
        // local_id carries the raw milliseconds, while date below carries seconds.
        map.put("local_id", HttpUtils.createPartFromObject(medical.getTimestamp()));
        map.put("card_id", HttpUtils.createPartFromObject(medical.getId()));
        map.put("type", HttpUtils.createPartFromObject(medical.getType()));
        map.put("date", HttpUtils.createPartFromObject(medical.getTimestamp()/1000));   //日期一律用UTC时间
        map.put("description", HttpUtils.createPartFromObject(medical.getDescribe()));
        map.put("longitude", HttpUtils.createPartFromObject(ACache.get(mContext).getAsString("lon")));
        map.put("latitude", HttpUtils.createPartFromObject(ACache.get(mContext).getAsString("lat")));
        map.put("member_id", HttpUtils.createPartFromObject(medical.getMemberId()));
        map.put("symptoms", HttpUtils.createPartFromObject(medical.getSymptoms()));
        map.put("symptom_type", HttpUtils.createPartFromObject(medical.getMedical()));
        map.put("temperature", HttpUtils.createPartFromObject(medical.getTemperature()));
        if (medical.getType() == 1) {
            map.put("starttime", HttpUtils.createPartFromObject(medical.getTimestamp()/1000));//开始上传的时间戳
            // Uses the same rule as packageSend. For example, 4 readings starting at 1500000000
            // give 1500000020.
            map.put("endtime", HttpUtils.createPartFromObject(String.valueOf((Arrays.asList(TextUtils.split(medical.getTemperature(), ",")).size() * 5 + medical.getTimestamp() / 1000))));//开始时间+测量温度秒数
            map.put("max_temp", HttpUtils.createPartFromObject(medical.getMaxTemp()));
        } else {
            map.put("starttime", HttpUtils.createPartFromObject(0));//测量间隔，初始化为0
            map.put("endtime", HttpUtils.createPartFromObject(0));//测量间隔，初始化为0
            // As in packageSend, a record that is not type 1 sends its temperature string as
            // max_temp.
            map.put("max_temp", HttpUtils.createPartFromObject(medical.getTemperature()));
        }
        return clientService.saveTemp(map, getImagesPartList(imageList), getSoundsPartList(soundList))
                .map(new ValdalixResultFunc<>());
    }

    /**
     * 删除上传的医疗数据
     *
     * @param medical 要删除的医疗数据
     * @return 删除结果
     */
    public Observable<String> delTemp(Medical medical) {
        Map<String, Object> postMap = Valdalix.getValdalixPostMap(mContext);
        // The record is identified by its millisecond timestamp and its card id, the same pair
        // that saveTemp sent.
        postMap.put("local_id", medical.getTimestamp());
        postMap.put("card_id", medical.getId());
        return clientService.delTemp(postMap)
                .map(new ValdalixResultFunc<>());
    }

    /**
     * 获取服务器所有临时医疗数据
     *
     * @return 服务器上所有的临时医疗数据
     */
    public Observable<List<Medical>> getAllTemp() {
        Map<String, Object> postMap = Valdalix.getValdalixPostMap(mContext);
        // Returns records only for the default member cached under "DefaultMemId", not for every
        // member.
        postMap.put("member_id", ACache.get(mContext).getAsString("DefaultMemId"));
        return clientService.getAllTemp(postMap)
                .map(new ValdalixResultFunc<>());
    }

    /**
     * 将图片文件列表转换为上传用的 multipart 列表
     *
     * @param files 本地图片文件列表
     * @return 依次命名为 image1、image2… 的 multipart 列表
     */
    private List<MultipartBody.Part> getImagesPartList(List<File> files) {
        List<MultipartBody.Part> partList = new ArrayList<>();
        String type = "image";
        // Part numbering is 1-based and follows the list order.
        for (int i = 0; i < files.size(); i++) {
            MultipartBody.Part part = HttpUtils.prepareFilePart(type + (i + 1), files.get(i));
            partList.add(part);
        }
        return partList;
    }

    /**
     * 将音频文件列表转换为上传用的 multipart 列表
     *
     * @param files 本地音频文件列表
     * @return 依次命名为 sound1、sound2… 的 multipart 列表
     */
    private List<MultipartBody.Part> getSoundsPartList(List<File> files) {
        List<MultipartBody.Part> partList = new ArrayList<>();
        String type = "sound";
        // Mirrors getImagesPartList with the prefix "sound".
        for (int i = 0; i < files.size(); i++) {
            MultipartBody.Part part = HttpUtils.prepareFilePart(type + (i + 1), files.get(i));
            partList.add(part);
        }
        return partList;
    }

    public Observable<Object> getTempHistory() {
        Map<String, Object> postMap = Valdalix.getValdalixPostMap(mContext);
        // Uses Valdalix.getUserId as mid, unlike uploadBabyInfo, which sends the cached default
        // member. Only page 1 is ever requested.
        postMap.put("mid",  Valdalix.getUserId(mContext));
        postMap.put("page", 1);
        return clientService.getTempHistory(postMap)
              .map(new ValdalixResultFunc<>())
              .compose(RxUtil.applyIOToMainThreadSchedulers());
    }

    public Observable<OTAData> steOta() {
        // Sends only the base post-map fields, with nothing added.
        Map<String, Object> postMap = Valdalix.getValdalixPostMap(mContext);
        return clientService.steOTA(postMap)
              .map(new ValdalixResultFunc<>());
    }

    /**
     * Returns the same Context this source uses to build its requests.
     */
    public Context getContext() {
        return mContext;
    }
}
