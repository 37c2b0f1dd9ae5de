/*
 * Combines the local Medical table with the remote data source. Queries read the table through
 * sqlbrite, and a successful upload marks the record as uploaded by rewriting its row.
 */
package com.valdalix.stick.meecaastickapp.model.data;

import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.model.rest.utils.RxUtil;
import com.valdalix.stick.meecaastickapp.utils.DBUtils;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * 遥诊数据层管理类
 *
 */
public class DataManager {

  private ValdalixDataSource dataSource;
  private BriteDatabase briteDatabase;

  @Inject public DataManager(ValdalixDataSource dataSource, BriteDatabase briteDatabase) {
    this.dataSource = dataSource;
    this.briteDatabase = briteDatabase;
  }

  /**
   * 获取所有遥诊记录
   */
  public Observable<List<Medical>> getAllMedical() {
    // The query is bound to the "Medical" table, so the list is emitted again whenever that table
    // changes through briteDatabase, including the update made after an upload.
    return briteDatabase.createQuery("Medical",
        Valdalix.queryMedicalSql(dataSource.getContext()))
        .mapToList(cursor -> DBUtils.toMedical(cursor));
  }

  /**
   * 保存遥诊记录 成功后更新本地上传状态
   */
  public void uploadAndSync(Medical medical) {
    dataSource.saveTemp(medical).subscribe(aVoid -> {
      //更新本地状态
      updateLocalStatus(medical);
    }, throwable -> {
      throwable.printStackTrace();
    });
  }

  /**
   * 更新本地状态
   */
  private void updateLocalStatus(Medical medical) {
    medical.setIsUploaded(1);
    // Rows are matched by timestamp, so every row sharing that timestamp is updated with
    // DBUtils.createMedical's values for this record.
    briteDatabase.update("Medical",
        DBUtils.createMedical(medical),
        "timestamp=?",
        new String[] { String.valueOf(medical.getTimestamp()) });
  }

  public void delTemp(Medical medical) {
    // The deletion result is ignored; errors are only printed.
    dataSource.delTemp(medical).compose(RxUtil.applyIOToMainThreadSchedulers()).subscribe(result -> {

    }, throwable -> {
      throwable.printStackTrace();
    });
  }
}
