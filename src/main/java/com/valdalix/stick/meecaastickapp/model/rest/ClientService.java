/*
 * Retrofit declarations for the main API server, each a POST to `api.php`, where the query selects
 * the action. Every call returns an RxJava Observable of `ValdalixResponse`, which
 * `ValdalixResultFunc` can unwrap to its data. Form calls send whatever fields the caller puts in
 * the map. Multipart calls send files as parts beside an `sid` text part. Using these needs a
 * Retrofit instance with an RxJava call adapter, and no request is sent until the Observable is
 * subscribed.
 */
package com.valdalix.stick.meecaastickapp.model.rest;

import com.valdalix.stick.meecaastickapp.model.KnowledgeItem;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.model.entities.MedicalUrl;
import com.valdalix.stick.meecaastickapp.model.entities.ValdalixResponse;
import com.valdalix.stick.meecaastickapp.model.entities.OTAData;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

public interface ClientService {
    /**
     * Base URL that every relative path below resolves against, so it must keep its trailing
     * slash.
     */
    String ENDPOINT = "http://api.vendor.example:8081/";

    /**
     * Posts the map as form fields to the member `setInfo` action; the reply data is a String.
     */
    @FormUrlEncoded
    @POST("api.php?m=open&c=member&a=setInfo")
    Observable<ValdalixResponse<String>> getBabyInfo(@FieldMap Map<String, Object> params);

    /**
     * Posts to the version `phone` action, with the reply data parsed as `OTAData`.
     */
    @FormUrlEncoded
    @POST("api.php?m=open&c=version&a=phone")
    Observable<ValdalixResponse<OTAData>> steOTA(@FieldMap Map<String, Object> params);

    /**
     * Each entry of `file` is added as its own part, and the server answers with a list of
     * strings.
     */
    @Multipart
    @POST("api.php?m=open&c=member&a=uploadPictures")
    Observable<ValdalixResponse<List<String>>> uploadMultipleFiles(
            @Part("sid") RequestBody sid,
            @Part List<MultipartBody.Part> file);

    @Multipart
    @POST("api.php?m=open&c=member&a=uploadSounds")
    Observable<ValdalixResponse<List<String>>> uploadMultipleSounds(
            @Part("sid") RequestBody sid,
            @Part List<MultipartBody.Part> file);

    /**
     * Sends one file plus `sid`, `id` and `mid` text parts; the reply data is a Long.
     */
    @Multipart
    @POST("api.php?m=open&c=member&a=album")
    Observable<ValdalixResponse<Long>> uploadImage2(
            @Part("sid") RequestBody sid,
            @Part("id") RequestBody id,
            @Part("mid") RequestBody mid,
            @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("api.php?m=open&c=member&a=delTemperature_new")
    Observable<ValdalixResponse<String>> delTemp(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api.php?m=open&c=member&a=get_syn_temperature_new")
    Observable<ValdalixResponse<List<Medical>>> getAllTemp(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api.php?m=open&c=member&a=listTemperature")
    Observable<ValdalixResponse<Object>> getTempHistory(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api.php?m=open&c=member&a=listKnowledge")
    Observable<ValdalixResponse<List<KnowledgeItem>>> getKnowLedge(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api.php?m=open&c=member&a=randomKnowledge")
    Observable<ValdalixResponse<List<KnowledgeItem>>> randomKnowLedge(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api.php?m=open&c=member&a=package_temperature")
    Observable<ValdalixResponse<MedicalUrl>> packageSend(@FieldMap Map<String, Object> params);

    /**
     * Each `PartMap` key becomes a part name, and both lists add one part per file. A Void data
     * type leaves only the status to check.
     */
    @Multipart
    @POST("api.php?m=open&c=member&a=syn_temperature")
    Observable<ValdalixResponse<Void>> saveTemp(
            @PartMap Map<String, RequestBody> params,
            @Part List<MultipartBody.Part> images,
            @Part List<MultipartBody.Part> sounds);
}
