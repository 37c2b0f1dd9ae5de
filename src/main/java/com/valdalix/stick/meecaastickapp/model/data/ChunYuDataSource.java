/*
 * Builds and sends requests for the online consultation feature through the injected service.
 * Every call starts from the base map returned by Valdalix.getChunYuPostMap for the held context
 * and adds its own fields. Problem content is serialised to JSON with Gson. The login,
 * audio-append and close methods subscribe themselves and only print errors; the others return
 * Observables for the caller to subscribe to.
 */
package com.valdalix.stick.meecaastickapp.model.data;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.valdalix.stick.meecaastickapp.model.entities.ChunYuResponse;
import com.valdalix.stick.meecaastickapp.model.entities.MedicalSound;
import com.valdalix.stick.meecaastickapp.model.entities.Problem;
import com.valdalix.stick.meecaastickapp.model.entities.ProblemDetail;
import com.valdalix.stick.meecaastickapp.model.entities.ProblemHistory;
import com.valdalix.stick.meecaastickapp.model.rest.ValdalixService;
import com.valdalix.stick.meecaastickapp.model.rest.utils.HttpResultFunc;
import com.valdalix.stick.meecaastickapp.model.rest.utils.ProgressSubscriber;
import com.valdalix.stick.meecaastickapp.model.rest.utils.RxUtil;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;

/**
 * 智能问诊数据层
 *
 */
public class ChunYuDataSource {

  private final Context mContext;
  private final ValdalixService valdalixService;

  @Inject public ChunYuDataSource(Context context, ValdalixService valdalixService) {
    mContext = context;
    this.valdalixService = valdalixService;
  }

  /**
   * 智能问诊登录
   * 并缓存智能问诊ChunYuLoginUser
   */
  public void loginChunYu() {
    Map<String, Object> postMap = Valdalix.getChunYuPostMap(mContext);
    // Login always sends this fixed password alongside the base fields.
    postMap.put("password", "fromValdalix");
    // retry(3) resubscribes up to three times after an error, so the login is tried at most four
    // times before the error handler runs.
    valdalixService.login(postMap).map(
        new HttpResultFunc<>()).retry(3).compose(RxUtil.applyIOToMainThreadSchedulers()).subscribe(resut -> {
      // The user id is cached under "ChunYuLoginUser" only on success; the server result itself is
      // discarded.
      ACache.get(mContext).put("ChunYuLoginUser", Valdalix.getUserId(mContext));
    }, throwable -> {
      throwable.printStackTrace();
    });
  }

  /**
   * 创建问题
   */
  public Observable<ChunYuResponse> postProblem(String problemText) {
    return postProblem(problemText, null);
  }

  /**
   * 创建问题
   */
  public Observable<ChunYuResponse> postProblem(String problemText, String image) {
    Map<String, Object> postMap = Valdalix.getChunYuPostMap(mContext);
    // Content entries follow a fixed order: the text entry first, then the image. Either is
    // skipped when null, so with both null the content sent is an empty JSON array.
    List<Problem> problems = new ArrayList<>();
    if (problemText != null) {
      problems.add(new Problem.Builder("text").text(problemText).build());
    }

    if (image != null) {
      problems.add(new Problem.Builder("image").file(image).build());
    }
    postMap.put("content", new Gson().toJson(problems));
    // Unlike the other methods that return Observables, this one applies no schedulers, so the
    // caller's subscription decides which threads run the request.
    return valdalixService.createProblem(postMap).map(new HttpResultFunc<>());
  }

  public void appendAudio(String problemId, List<MedicalSound> audioList) {
    Map<String, Object> postMap = Valdalix.getChunYuPostMap(mContext);
    List<Problem> problems = new ArrayList<>();
    for (MedicalSound sound : audioList) {
      // Cleared on each pass so every request carries exactly one audio entry; for example, three
      // sounds yield three separate requests.
      problems.clear();
      problems.add(new Problem.Builder("audio").file(sound.getSound()).build());
      postMap.put("problem_id", problemId);
      postMap.put("content", new Gson().toJson(problems));
      // A copy per request: the requests read their fields later, on the IO thread.
      valdalixService.appendProblem(new HashMap<>(postMap))
          .map(new HttpResultFunc<>())
          .compose(RxUtil.applyIOToMainThreadSchedulers())
          .subscribe(response -> {
            response.toString();
          }, throwable -> {
            throwable.printStackTrace();
          });
    }
  }

  /**
   * 问题列表
   */
  public Observable<List<ProblemHistory>> listProblem() {
    Map<String, Object> postMap = Valdalix.getChunYuPostMap(mContext);
    // Asks for 20 items starting from offset 0. An error triggers up to three more attempts.
    postMap.put("start_num", 0);
    postMap.put("count", 20);

    return valdalixService.problemList(postMap).retry(3).compose(RxUtil.applyIOToMainThreadSchedulers());
  }

  /**
   * 获取问题详情
   */
  public Observable<ProblemDetail> problemDetail(String problemId) {
    Map<String, Object> postMap = Valdalix.getChunYuPostMap(mContext);
    postMap.put("problem_id", problemId);
    // Not retried and, like listProblem, not passed through HttpResultFunc.
    return valdalixService.problemDetail(postMap).compose(RxUtil.applyIOToMainThreadSchedulers());
  }

  public Observable<ChunYuResponse> appendProblem(String problemId, List<Problem> problems) {
    Map<String, Object> postMap = Valdalix.getChunYuPostMap(mContext);
    postMap.put("problem_id", problemId);
    postMap.put("content", new Gson().toJson(problems));
    return valdalixService.appendProblem(postMap)
        .map(new HttpResultFunc<>())
        .compose(RxUtil.applyIOToMainThreadSchedulers());
  }

  public void closeProblem(String problemId) {
    Map<String, Object> postMap = Valdalix.getChunYuPostMap(mContext);
    postMap.put("problem_id", problemId);
    // On success the held context is cast to Activity and finished, so this method needs an
    // Activity context; ProgressSubscriber receives that same context.
    valdalixService.closeProblem(postMap)
        .map(new HttpResultFunc<>())
        .compose(RxUtil.applyIOToMainThreadSchedulers())
        .subscribe(new ProgressSubscriber<>(mContext, aVoid -> {
          ((Activity) mContext).finish();
        }));
  }
}
