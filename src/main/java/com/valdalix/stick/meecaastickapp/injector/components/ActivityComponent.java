/*
 * Dagger component interface whose inject overloads fill the injected fields of classes from the
 * activity, fragment, view and service packages. It depends on AppComponent, so the only app-wide
 * objects it can use are the ones AppComponent exposes, alongside what ActivityModule supplies.
 * DaggerActivityComponent implements it. That builder needs both an ActivityModule and an
 * AppComponent before build succeeds. A caller then passes itself to the matching inject overload
 * before it touches its injected fields.
 */
package com.valdalix.stick.meecaastickapp.injector.components;

import com.valdalix.stick.meecaastickapp.activity.DoctorOnlineFragment;
import com.valdalix.stick.meecaastickapp.activity.HomeFragment;
import com.valdalix.stick.meecaastickapp.activity.ImagePreviewActivity;
import com.valdalix.stick.meecaastickapp.activity.KnowledgeDetailActivity;
import com.valdalix.stick.meecaastickapp.activity.MedicalDetailActivity;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.activity.ProblemDetailActivity;
import com.valdalix.stick.meecaastickapp.activity.TestActivity;
import com.valdalix.stick.meecaastickapp.activity.UserInfo;
import com.valdalix.stick.meecaastickapp.fragment.AskDoctorFragment;
import com.valdalix.stick.meecaastickapp.fragment.AskHistoryFragment;
import com.valdalix.stick.meecaastickapp.fragment.MedicalHistoryFragment;
import com.valdalix.stick.meecaastickapp.fragment.SubKnowledgeFragment;
import com.valdalix.stick.meecaastickapp.injector.Activity;
import com.valdalix.stick.meecaastickapp.injector.modules.ActivityModule;
import com.valdalix.stick.meecaastickapp.service.SyncService;
import com.valdalix.stick.meecaastickapp.service.UploadTempService;
import com.valdalix.stick.meecaastickapp.view.BabyInfoDialog;
import com.valdalix.stick.meecaastickapp.view.EditMedicalCard;
import com.valdalix.stick.meecaastickapp.view.MedicalCard;
import com.valdalix.stick.meecaastickapp.view.MedicalDetailView;
import com.valdalix.stick.meecaastickapp.view.StethoscopeView;

import dagger.Component;

@Activity
@Component(
        dependencies = AppComponent.class,
        modules = ActivityModule.class
)
public interface ActivityComponent {
    /**
     * Dagger picks the overload by the argument's static type, so a subclass passed here only
     * receives the injected fields known for the overload's declared type.
     */
    void inject(TestActivity testActivity);
    void inject(ProblemDetailActivity problemDetailActivity);
    void inject(ImagePreviewActivity imagePreviewActivity);
    void inject(MedicalDetailActivity medicalDetailActivity);
    void inject(KnowledgeDetailActivity knowledgeDetailActivity);
    void inject(MyHome myHome);
    void inject(HomeFragment homeFragment);

    void inject(AskDoctorFragment askDoctorFragment);
    void inject(MedicalHistoryFragment medicalHistoryFragment);
    void inject(SubKnowledgeFragment subKnowledgeFragment);
    void inject(DoctorOnlineFragment doctorOnlineFragment);
    void inject(AskHistoryFragment askHistoryFragment);

    void inject(UserInfo userInfo);
    void inject(MedicalDetailView medicalDetailView);
    void inject(MedicalCard medicalCard);
    void inject(EditMedicalCard editMedicalCard);
    void inject(BabyInfoDialog babyInfoDialog);
    void inject(StethoscopeView stethoscopeView);

    void inject(UploadTempService uploadTempService);
    void inject(SyncService syncService);
}
