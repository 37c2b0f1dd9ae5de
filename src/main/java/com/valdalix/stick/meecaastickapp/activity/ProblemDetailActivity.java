/*
 * Shows one consultation problem as a chat list between the user and a doctor, and lets the user
 * add text or close the problem. onCreate reads the id, status and optional audio list from the
 * Intent that start builds. It then loads the detail once, uploads any audio and, unless the
 * status is "c" or "p", polls the detail every 10 seconds. Every load ends in setProblemDetail,
 * which rebuilds ProblemAdapter from JSON held in each content entry, and the adapter picks a
 * doctor or user layout for each row. The adapter must exist before the first load, and onDestroy
 * ends the polling.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daasuu.bl.BubbleLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource;
import com.valdalix.stick.meecaastickapp.model.entities.MedicalSound;
import com.valdalix.stick.meecaastickapp.model.entities.Problem;
import com.valdalix.stick.meecaastickapp.model.entities.ProblemDetail;
import com.valdalix.stick.meecaastickapp.model.rest.utils.ProgressSubscriber;
import com.valdalix.stick.meecaastickapp.utils.L;
import com.valdalix.stick.meecaastickapp.utils.ViewUtils;
import com.valdalix.stick.meecaastickapp.view.CircleImageView;
import com.valdalix.stick.meecaastickapp.view.ProblemSoundView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProblemDetailActivity extends BaseActivity {

    @Inject
    ChunYuDataSource dataSource;
    @Inject
    Picasso picasso;


    @BindView(R.id.editProblem)
    EditText editProblem;

    @BindView(R.id.btnAsk)
    Button btnAsk;

    @BindView(R.id.closeProblem)
    Button closeProblem;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.problemList)
    RecyclerView problemList;
    @BindView(R.id.doctorAvatar)
    CircleImageView doctorAvatar;

    @BindView(R.id.doctorName)
    TextView doctorName;

    @BindView(R.id.doctorHospital)
    TextView doctorHospital;
    @BindView(R.id.waitInfo)
    TextView tvWaitInfo;

    /**
     * Payload for appendProblem only, cleared and refilled on each tap of btnAsk; the rows on
     * screen live in ProblemAdapter's own list.
     */
    private List<Problem> problems = new ArrayList<>();

    private ProblemAdapter problemAdapter;
    /**
     * Doctor avatar URL, null until a detail with a named doctor arrives; until then doctor rows
     * show the default logo.
     */
    private String doctorImage;

    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int USER_VIEW = 0;
    private static final int DOCTOR_VIEW = 1;
    /**
     * Polling subscription; it stays null when the status is "c" or "p", which is why onDestroy
     * checks for null.
     */
    private Subscription subscription;
    /**
     * Intent extra keys written by start and read back in onCreate.
     */
    private static final String PROBLEM_ID = "problemId";
    private static final String PROBLEM_STATUS = "problemStatus";
    private static final String PROBLEM_AUDIO = "problemAudio";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_detail);

        // Injection must come before any use of dataSource or picasso, and the adapter must exist
        // before loadProblemList, because setProblemDetail clears and fills it.
        initializeDependencyInjector();
        setupToolBar();
        initialRecyclerView();

        String problemId = getIntent().getStringExtra(PROBLEM_ID);
        String problemStatus = getIntent().getStringExtra(PROBLEM_STATUS);
        // Null when the activity was opened through the three-argument start; postProblemAudio
        // then does nothing.
        ArrayList<MedicalSound> audioList = getIntent().getParcelableArrayListExtra(PROBLEM_AUDIO);
        initProblemStatus(problemStatus);
        loadProblemList(problemId);
        postProblemAudio(problemId, audioList);
        L.d("problem id is " + problemId);

        // Polling runs for every status except "c" and "p", including a null status.
        if (!"c".equals(problemStatus) && !"p".equals(problemStatus)) {
            autoLoadProblemList(problemId);
        }

        btnAsk.setOnClickListener(view -> {
            String problemText = editProblem.getText().toString().trim();
            // Blank or whitespace-only input sends nothing. After a successful append, the input
            // is emptied and the whole list is reloaded from the server rather than the new row
            // being added locally.
            problems.clear();
            if (!TextUtils.isEmpty(problemText)) {
                problems.add(new Problem.Builder("text").text(problemText).build());
                dataSource.appendProblem(problemId, problems)
                        .subscribe(new ProgressSubscriber<>(this, response -> {
                            editProblem.setText("");
                            loadProblemList(problemId);
                        }));
            }
        });

        closeProblem.setOnClickListener(view -> {
            // Only status "s" allows closing; this is the status from the Intent, which later
            // loads never update.
            if (!"s".equals(problemStatus)) {
                ViewUtils.showDialog(this, "当前还不能关闭该问题");
            } else {
                dataSource.closeProblem(problemId);
            }
        });
    }

    private void postProblemAudio(String problemId, ArrayList<MedicalSound> audioList) {
        if (audioList == null || audioList.isEmpty()) {
            return;
        }
        dataSource.appendAudio(problemId, audioList);
    }


    private void initProblemStatus(String status) {
        // Statuses "i", "n" and "a" show the waiting notice; setProblemDetail hides it once a
        // doctor with a name is present.
        if ("i".equals(status) || "n".equals(status) || "a".equals(status)) {
            tvWaitInfo.setVisibility(View.VISIBLE);
        }
    }

    private void loadProblemList(String problemId) {

        // Shows progress through ProgressSubscriber and redraws the whole list on success.
        dataSource.problemDetail(problemId)
                .subscribe(new ProgressSubscriber<>(this, o -> setProblemDetail((ProblemDetail) o)));
    }

    // Refreshes the conversation every 10 seconds while the problem is still open
    private void autoLoadProblemList(String problemId) {
        // The first tick comes after 10 s, not at once, so the load in onCreate covers the start.
        // Inner errors are only printed, so one failed request does not stop the timer. Each tick's
        // request is part of the subscription, so unsubscribing also drops a request in flight.
        subscription = Observable.interval(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(o -> dataSource.problemDetail(problemId)
                        .doOnError(throwable -> throwable.printStackTrace())
                        .onErrorResumeNext(Observable.empty()))
                .subscribe(o2 -> setProblemDetail((ProblemDetail) o2));
    }

    /**
     * Rebuilds the list from scratch on each call, from both the single loads and the polling. The
     * doctor header is filled only when a doctor with a non-empty name is present. Each content
     * entry's JSON is parsed into problems, and all of them are flagged as doctor rows when the
     * entry type is "d". Only text, image and audio problems are kept. For example, a "d" entry
     * holding a text and an image, followed by another entry holding one audio, gives three rows,
     * the first two on the doctor layout.
     */
    final void setProblemDetail(ProblemDetail problemDetail) {
        if (problemDetail.getDoctor() != null && !TextUtils.isEmpty(problemDetail.getDoctor().getName())) {
            doctorImage = problemDetail.getDoctor().getImage();
            picasso.load(doctorImage).into(doctorAvatar);
            doctorName.setText(problemDetail.getDoctor().getName());
            doctorHospital.setText(problemDetail.getDoctor().getHospital());
            tvWaitInfo.setVisibility(View.GONE);
        }
        problemAdapter.clear();
        for (ProblemDetail.Content content : problemDetail.getContent()) {
            for (Problem problem : getProblems(content)) {
                if (content.getType().equals("d")) {
                    problem.setDoctor(true);
                } else {
                    problem.setDoctor(false);
                }
                String type = problem.getType();
                if (type.equals("text") || type.equals("image") || type.equals("audio")) {
                    problemAdapter.addItem(problem);
                }
            }
        }

        scrollToListBottom();
    }

    // Each content entry holds a JSON array of problems
    private List<Problem> getProblems(ProblemDetail.Content content) {
        // The anonymous TypeToken subclass keeps the List<Problem> element type, so Gson builds
        // Problem objects rather than generic maps.
        return new Gson().fromJson(content.getContent(), new TypeToken<List<Problem>>() {
        }.getType());
    }

    private void scrollToListBottom() {
        // Scrolls toward the newest row, which stackFromEnd keeps at the bottom.
        problemList.smoothScrollToPosition(problemAdapter.getItemCount());
    }

    private void initializeDependencyInjector() {
        activityComponent().inject(this);
    }

    private void setupToolBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The toolbar's back arrow closes the activity.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    private void initialRecyclerView() {
        problemAdapter = new ProblemAdapter();
        LinearLayoutManager lm = new LinearLayoutManager(this);
        // Rows fill from the bottom, so a short conversation sits next to the input like a chat.
        lm.setStackFromEnd(true);
        problemList.setLayoutManager(lm);
        problemList.setAdapter(problemAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling timer and drops a detail request that a tick started.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Opens the activity without audio; the null list is stored in the Intent and later skipped by
     * postProblemAudio.
     */
    public static void start(Context context, String id, String problemStatus) {
        start(context, id, problemStatus, null);
    }

    /**
     * The id and status given here decide in onCreate whether polling starts and whether closing
     * is allowed.
     */
    public static void start(Context context, String id, String problemStatus, ArrayList<MedicalSound> audioList) {
        Intent starter = new Intent(context, ProblemDetailActivity.class);
        starter.putExtra(PROBLEM_ID, id);
        starter.putExtra(PROBLEM_STATUS, problemStatus);
        starter.putParcelableArrayListExtra(PROBLEM_AUDIO, audioList);
        context.startActivity(starter);
    }

    /**
     * Holds the rows on screen; setProblemDetail refills it, and binding reads the activity's
     * picasso and doctorImage.
     */
    class ProblemAdapter extends RecyclerView.Adapter<ProblemAdapter.ProblemViewHolder> {

        /**
         * Separate from the activity's problems field, which only carries new text to send.
         */
        List<Problem> problems = new ArrayList<>();


        class ProblemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.problemText)
            TextView problemText;

            @BindView(R.id.problemBubble)
            BubbleLayout problemBubble;

            @BindView(R.id.avatar)
            CircleImageView avatar;

            @BindView(R.id.problemImage)
            ImageView imageView;

            @BindView(R.id.problemSound)
            ProblemSoundView soundView;

            ProblemViewHolder(View itemView) {
                super(itemView);
                // Views must be bound before the listener is set, since imageView is null until
                // then; a click previews the URL that onBindViewHolder stores in the image's tag.
                ButterKnife.bind(this, itemView);
                imageView.setOnClickListener(view -> LargeImagePreviewActivity.start(ProblemDetailActivity.this, (String) imageView.getTag()));
            }
        }


        @Override
        public ProblemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // DOCTOR_VIEW uses the doctor chat layout, and any other type falls back to the user
            // layout.
            if (viewType == DOCTOR_VIEW) {
                return new ProblemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_doctor_chat, parent, false));
            }
            return new ProblemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_user_chat, parent, false));
        }


        @Override
        public void onBindViewHolder(ProblemAdapter.ProblemViewHolder holder, int position) {
            Problem problem = problems.get(position);

            // Every branch sets the visibility of all three views, because a holder is reused for
            // rows of other types.
            if (problem.getType().equals("text")) {
                // "&amp;" is turned back into "&" before links are detected, so URLs with query
                // strings link whole.
                holder.problemText.setText(problem.getText().trim().replace("&amp;", "&"));
                Linkify.addLinks(holder.problemText, Linkify.WEB_URLS);
                holder.imageView.setVisibility(View.GONE);
                holder.soundView.setVisibility(View.GONE);
                holder.problemText.setVisibility(View.VISIBLE);
            } else if (problem.getType().equals("image")) {
                holder.problemText.setVisibility(View.GONE);
                holder.soundView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                // The tag carries the file URL to the click listener set in ProblemViewHolder.
                holder.imageView.setTag(problem.getFile());
                // Images are resized to 300 by 300 pixels before display.
                picasso.load(problem.getFile())
                        .resize(300, 300)
                        .into(holder.imageView);
            } else if (problem.getType().equals("audio")) {
                holder.problemText.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.soundView.setVisibility(View.VISIBLE);
                holder.soundView.setUrl(problem.getFile());
            }

            // Doctor rows use the URL cached by setProblemDetail, and user rows use the user's own
            // avatar.
            if (holder.getItemViewType() == DOCTOR_VIEW) {
                if (doctorImage != null) {
                    picasso.load(doctorImage).into(holder.avatar);
                } else {
                    picasso.load(R.drawable.img_default_logo).into(holder.avatar);
                }
            } else {
                ViewUtils.loadUserAvatar(ProblemDetailActivity.this, picasso, holder.avatar);
            }

        }

        @Override
        public int getItemViewType(int position) {
            Problem problem = problems.get(position);
            // isDoctor was set in setProblemDetail from the content entry's type.
            return problem.isDoctor() ? DOCTOR_VIEW : USER_VIEW;
        }

        @Override
        public int getItemCount() {
            return problems.size();
        }

        /**
         * Empties the list without notifying; the notify in the next addItem redraws the rows.
         */
        private void clear() {
            this.problems.clear();
        }

        /**
         * Notifies a full data change after each add, so a detail with n rows triggers n redraw
         * requests.
         */
        private void addItem(Problem problem) {
            this.problems.add(problem);
            notifyDataSetChanged();
        }
    }

}
