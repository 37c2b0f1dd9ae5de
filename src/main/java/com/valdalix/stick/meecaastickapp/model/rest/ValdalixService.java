/*
 * Retrofit declarations for a second server, which is set up with its own base URL. Each call is a
 * form-encoded POST whose fields come from the caller's map. Most return the shared response type
 * that `HttpResultFunc` checks for a nonzero error code.
 */
package com.valdalix.stick.meecaastickapp.model.rest;

import com.valdalix.stick.meecaastickapp.model.entities.ChunYuResponse;
import com.valdalix.stick.meecaastickapp.model.entities.ProblemDetail;
import com.valdalix.stick.meecaastickapp.model.entities.ProblemHistory;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ValdalixService {
    /**
     * Separate base URL, so this interface needs its own Retrofit instance rather than the one
     * built for `ClientService`.
     */
    String ENDPOINT = "http://www.chunyuyisheng.com/";

    @FormUrlEncoded
    @POST("cooperation/server/login")
    Observable<ChunYuResponse> login(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("cooperation/server/free_problem/create")
    Observable<ChunYuResponse> createProblem(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("cooperation/server/problem_content/create")
    Observable<ChunYuResponse> appendProblem(@FieldMap Map<String, Object> params);

    /**
     * Returns a bare list, not the shared response type, so `HttpResultFunc`'s type bound excludes
     * it and no error-code check applies.
     */
    @FormUrlEncoded
    @POST("cooperation/server/problem/list/my")
    Observable<List<ProblemHistory>> problemList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("cooperation/server/problem/delete")
    Observable<ChunYuResponse> deleteProblem(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("cooperation/server/problem/detail")
    Observable<ProblemDetail> problemDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("cooperation/server/doctor/detail")
    Observable<ChunYuResponse> doctorDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("cooperation/server/problem/assess")
    Observable<ChunYuResponse> assessProblem(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("cooperation/server/problem/close")
    Observable<ChunYuResponse> closeProblem(@FieldMap Map<String, Object> params);
}
