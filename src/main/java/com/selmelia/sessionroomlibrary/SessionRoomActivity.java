/*
 * Runs either a live classroom or a recorded-class player in one activity, chosen by the inherited
 * isPlayBack flag. Live mode builds a Connection that draws into whiteboardContainer and feeds
 * chat, IT help, page and speaker callbacks into the bars and dialog fragments. Playback mode
 * builds a PlaybackConnection and drives a seek bar, clock labels and an inline chat list. Most
 * callbacks post their view work to handler, mMyHandler or runOnUiThread rather than touching
 * views directly. A single tap toggles the top and bottom bars, and MyHandler hides them again
 * five seconds after each show. In live mode a rotation rebuilds the layout, the dialogs and the
 * connection from scratch.
 */
package com.selmelia.sessionroomlibrary;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selmelia.sessionroomlibrary.base.LogUtil;
import com.selmelia.sessionroomlibrary.base.SessionRoomBaseActivity;
import com.selmelia.sessionroomlibrary.base.TutorMobileUtils;
import com.selmelia.sessionroomlibrary.listener.ChatDataListener;
import com.selmelia.sessionroomlibrary.listener.ITDataListener;
import com.selmelia.sessionroomlibrary.listener.ItDataMsgListener;
import com.selmelia.sessionroomlibrary.listener.ParentDisallowTouchListener;
import com.selmelia.sessionroomlibrary.listener.SendDataMsgListener;
import com.selmelia.sessionroomlibrary.listener.SessionGestureListener;
import com.selmelia.sessionroomlibrary.util.DialogUtils;
import com.selmelia.sessionroomlibrary.util.NoDoubleClickUtils;
import com.selmelia.sessionroomlibrary.view.BadgeView;
import com.selmelia.sessionroomlibrary.view.ChatAdapter;
import com.selmelia.sessionroomlibrary.view.SessionLayout;
import com.selmelia.sessionroommodule.Connection;
import com.selmelia.sessionroommodule.ConnectionParams;
import com.selmelia.sessionroommodule.Playback.PlaybackConnection;
import com.selmelia.sessionroommodule.TutorMeetConstants;
import com.selmelia.sessionroommodule.Utils;
import com.ralbevo.androidcore.bugreport.BugReportManager;
import com.ralbevo.androidcore.utils.TraceLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class SessionRoomActivity extends SessionRoomBaseActivity implements SendDataMsgListener, ItDataMsgListener, SessionGestureListener
{

  /**
   * Created only by initRecord, and only when the playback layout contains imgCapture;
   * onActivityResult hands the capture permission result to it.
   */
  private ScreenshotShareManager screenshotShareManager;
  private ImageView playOrPauseButton;
  private TextView timeTextView;
  private TextView initialTextView;
  private SeekBar playbackSeekBar;
  public RelativeLayout rl_title;
  public RelativeLayout playBackControl;
  /**
   * Set to true by startSession when connectionParams.userType is 8. This flag is separate from
   * isLobbySession(), which reads connectionParams.lobbySession instead.
   */
  public boolean isLobbySession = false;
  private RelativeLayout rl_over;
  private TextView tv_load;
  public View imgCapture;
  private ImageView iv_logo;
  private LinearLayout ll_bottom;
  private ImageView iv_right;
  private ImageView iv_back;
  private SessionLayout sessionLayout;
  /**
   * Starts true and is flipped by showConsultantLayout, which reads it to decide whether the next
   * call hides or shows the consultant video.
   */
  public boolean isConsultantLayoutShow = true;
  private LinearLayout ll_chat;
  private LinearLayout ll_consultant;
  private LinearLayout chatLayout;
  private LinearLayout ll_check;
  private View consultantLayout;
  public boolean isMaterialFull = false;
  private RelativeLayout rl_consultant;
  private RelativeLayout rl_user;
  // Session
  private LinearLayout ll_page;
  private ImageView iv_refresh;
  private ImageView iv_member;
  private ImageView iv_chat;
  private ImageView iv_other;
  private ImageView iv_consultant;
  private ImageView iv_student;
  private RelativeLayout materialLayout;
  private ImageButton fowardButton;
  private TextView allPageTextView;
  private TextView nowPageTextView;
  private ImageButton backButton;

  private MemberDialogFragment memberDialogFragment;
  private ChatDialogFragment mChatDialogFragment;
  private ITHelpDialogFragment mITHelpDialogFragment;
  private String clientSn;
  private String name;
  private ChatDataListener mChatDataListener;
  private ITDataListener mITDataListener;
  // recorded
  private ListView chatListView;
  private ChatAdapter chatAdapter;
  /**
   * Written by setSessionStartTimeGap and subtracted from the stream length in setStreamLength, so
   * the seek bar range starts after this gap.
   */
  private double sessionStartTimeGap;//课程开始的时间差
  private LinearLayout ll_input;
  private ImageView iv_cancel;
  /**
   * Holds one of SPEECH_IDLE, SPEECH_SELF or SPEECH_OTHER. speechChangeOther reads it to know
   * whether the child's own stream must first be moved back into userVideoView.
   */
  private int speechStatus = -1;
  public static final int SPEECH_IDLE = -1;
  public static final int SPEECH_SELF = 1;
  public static final int SPEECH_OTHER = 2;

  /**
   * Read only by showConsultantLayout, which does nothing at all while this is true.
   */
  private boolean isAnimation;
  private SurfaceView consultantVideoView;
  private RelativeLayout consultantVideoViewLayout;
  private SurfaceView userVideoView;
  /**
   * Measured after the landscape layout pass in onConfigurationChanged; VideoTouchListener uses
   * these as the bounds that keep the dragged consultant panel inside the session layout.
   */
  private int containerHeight;//尺寸
  private int containerWidth;
  /**
   * The consultant panel's position after its first landscape layout; VideoClickListener snaps the
   * panel back here on a double click.
   */
  private float firstX;
  private float firstY;
  /**
   * Raw screen coordinates of the previous touch event, so each ACTION_MOVE only moves the panel
   * by the change since the last event.
   */
  private float lastX;
  private float lastY;
  /**
   * Read by bottomToolHide: while true, hiding the bottom bar does not bring back the page
   * indicator.
   */
  private boolean portraitHideAll = false;
  /**
   * Toggled by iv_other in landscape to hide or show the consultant panel; landScribe is true when
   * the last configuration change was to landscape.
   */
  private boolean landHideAll = false;
  private boolean landScribe = false;
  /**
   * the delay hiding time
   */
  private final int HIDE_DELAY = 5000;

  private BadgeView chatBadgeView;
  private BadgeView helpBadgeView;
  /**
   * Unread chat messages counted by showChatBadge; it persists across layout rebuilds because only
   * dismissChatBV resets it.
   */
  private int chatNoticeCount;
  private int itNoticeCount = 0;
  /**
   * Static, so it is shared by every instance and stays set after the activity finishes; onCreate
   * overwrites it from the intent extra "connectionParams".
   */
  public static ConnectionParams connectionParams;
  /**
   * True while the speaker-change animation from gifPlay is visible; videoStateForSpeech leaves
   * iv_consultant alone during that time.
   */
  private boolean isPlayAnimation;
  private MyHandler mMyHandler;
  /**
   * The position the user last seeked to; updateTimer adds it to each reported value so the bar
   * stays in step after a seek.
   */
  private int userSeek = 0;
  final String TAG = SessionRoomActivity.class.getSimpleName();
  /**
   * Cancelling the progress dialog shown by startSession or playBackStart leads to the same exit
   * flow as the back button.
   */
  DialogInterface.OnCancelListener progressCancel = new DialogInterface.OnCancelListener()
  {
    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
      exit();
    }
  };

  /**
   * Whether the previous speaker was empty
   */
  private boolean isPreNULL = false;

  @Override
  public void videoOnOff(boolean isClose)
  {
  }

  /**
   * Refresh whether the user can input chat
   *
   * @param isChat
   */
  @Override
  public void permissionToChat(boolean isChat)
  {
    final boolean hasPermission = isChat;
    // Posted to handler so the chat dialog is updated from that handler's thread. In playback mode
    // mChatDataListener is never assigned, because initFragment only runs from setMainLayout, so
    // the call is skipped.
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (!isPlayBack)
          mChatDataListener.couldInput(hasPermission);
      }
    });
  }

  //Speaker
  @Override
  public void onSpeechUserChanged(final String userName)
  {
    TraceLog.i(userName);
    super.onSpeechUserChanged(userName);

    // An empty name means nobody is speaking: the consultant placeholder image is shown and
    // nothing is attached. A non-empty name after an empty one plays gifPlay; otherwise the
    // placeholder is hidden. Then playback attaches the speaker to a fresh surface, while live
    // mode decides between the child and another user.
    runOnUiThread(()
            ->
    {
      TraceLog.i(userName);
      if (TextUtils.isEmpty(userName))
      {
        isPreNULL = true;
        if (iv_consultant != null)
          iv_consultant.setVisibility(View.VISIBLE);
        return;
      } else
      {

        if (isPreNULL)
        {
          gifPlay();
        } else if (iv_consultant != null)
        {
          iv_consultant.setVisibility(View.GONE);
        }
        isPreNULL = false;
      }


      if (isPlayBack && playbackConnection != null)
      {
        speechAttachConsultantView(userName);
      } else
      {
        // Matching is by substring, so any speaker name that contains childUserSn counts as the
        // child. That name is kept in childName until a different speaker arrives.
        if (userName.contains(connectionParams.childUserSn))
        {
          TraceLog.i(" onSpeechUserChanged is myself");
          childName = userName;
          speechChangeMySelf(userName);
        } else
        {
          TraceLog.i(" onSpeechUserChanged is other");
          // speechChangeOther runs before childName is cleared, so it can still use the previous
          // speaker's name to move the child's own video back.
          speechChangeOther(userName);
          childName = "";
        }
      }
    });
  }

  /**
   * Replaces the consultant surface with a new SurfaceView and attaches the speaker's playback
   * stream only once that surface exists, because attaching earlier would have no surface to draw
   * into. Exceptions are logged and sent to BugReportManager.
   */
  private void speechAttachConsultantView(final String userName)
  {
    TraceLog.i();
    try
    {
      consultantVideoViewLayout.removeAllViews();
      consultantVideoView = new SurfaceView(getApplicationContext());
      consultantVideoView.getHolder().addCallback(new SurfaceHolder.Callback()
      {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder)
        {
          // The field may have been replaced by a newer SurfaceView before this surface was
          // created; the holder comparison makes a stale callback skip the attach. Removing the
          // callback keeps later surface re-creations from attaching again.
          if (consultantVideoView.getHolder() == surfaceHolder)
          {
            consultantVideoView.getHolder().removeCallback(this);

            if (playbackConnection != null)
            {
              TraceLog.i(" speechAttachConsultantView playbackConnection.attachVideoView(userName, consultantVideoView)");
              playbackConnection.attachVideoView(userName, consultantVideoView);
            }

          }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
        {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder)
        {
        }
      });
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.MATCH_PARENT);
      consultantVideoViewLayout.addView(consultantVideoView, layoutParams);
    } catch (Exception ex)
    {
      ex.printStackTrace();
      BugReportManager.getsInstance().reportIssue(ex);
    }
  }

  /**
   * Live-connection twin of speechAttachConsultantView: rebuilds the consultant surface and
   * attaches userName's stream through connection once the new surface has been created.
   */
  private void speechAttch(final String userName)
  {
    TraceLog.i();
    try
    {
      consultantVideoViewLayout.removeAllViews();
      consultantVideoView = new SurfaceView(getApplicationContext());
      consultantVideoView.getHolder().addCallback(new SurfaceHolder.Callback()
      {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder)
        {
          if (consultantVideoView.getHolder() == surfaceHolder)
          {
            consultantVideoView.getHolder().removeCallback(this);

            if (connection != null)
            {
              TraceLog.i(" speechAttachConsultantView Connection.attachVideoView(userName, consultantVideoView)");
              connection.attachVideoView(userName, consultantVideoView);
            }

          }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
        {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder)
        {
        }
      });
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.MATCH_PARENT);
      consultantVideoViewLayout.addView(consultantVideoView, layoutParams);
    } catch (Exception ex)
    {
      ex.printStackTrace();
      BugReportManager.getsInstance().reportIssue(ex);
    }
  }

  /**
   * The current user became the speaker
   *
   * @param userName userSn
   */
  private void speechChangeMySelf(final String userName)
  {
    // Marks the child as the speaker, shows the student placeholder and moves the child's own
    // stream into the consultant view, using whichever connection exists. Exceptions here are only
    // printed.
    try
    {
      speechStatus = SPEECH_SELF;
      if (connection != null)
      {
        TraceLog.i(userName);
        iv_student.setVisibility(View.VISIBLE);
        connection.attachVideoView(userName, consultantVideoView);
      }
      if (playbackConnection != null)
      {
        playbackConnection.attachVideoView(userName, consultantVideoView);
      }
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Another user became the speaker
   *
   * @param userName userSn
   */
  private void speechChangeOther(String userName)
  {
    // Only when the child was the previous speaker is their stream moved back into userVideoView
    // under childName; the new speaker then gets a freshly built consultant surface.
    if (speechStatus == SPEECH_SELF)
    {
      try
      {
        if (connection != null)
        {
          TraceLog.i("self user:" + connectionParams.userSn + "   " + childName + "   " + connectionParams.userName);
          iv_student.setVisibility(View.INVISIBLE);
          connection.attachVideoView(childName, userVideoView);
        }
      } catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    speechStatus = SPEECH_OTHER;
    speechAttch(userName);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Playback mode uses connectionParams without a null check, while live mode returns early when
    // it is missing, before any layout or mMyHandler is created.
    connectionParams = (ConnectionParams) (getIntent().getSerializableExtra("connectionParams"));
    if (isPlayBack)
    {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      // The recorded layout has to be set first, because playBackStart wires up the seek bar and
      // play button that initRecord finds.
      setRecordLayout(R.layout.activity_session_room_phone);
      playBackStart();
    } else
    {
      if (connectionParams == null)
      {
        return;
      }
      setMainLayout(R.layout.activity_new_sessionroom);
      startSession(connectionParams);
    }
    mMyHandler = new MyHandler();
    // Schedules the first auto-hide, so the bars disappear five seconds after the activity opens
    // unless a tap shows them again.
    delayTool();
  }

  private void delayTool()
  {
    // Passing null removes every pending message and runnable, so repeated shows restart the
    // five-second countdown instead of stacking. It also drops any runnable still waiting on
    // mMyHandler from onUserIn or onUserVideoStateChanged.
    mMyHandler.removeCallbacksAndMessages(null);
    mMyHandler.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        mMyHandler.sendEmptyMessage(1);
      }
    }, HIDE_DELAY);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    if (!isPlayBack)
    {
      // Only live sessions react to rotation; in playback the orientation is locked to landscape
      // in onCreate.
      landScribe = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);

      // Open dialogs belong to the fragments that are about to be replaced, and the member dialog
      // holds the connection that is closed below, so they are dismissed first.
      if (memberFragmentShow())
      {
        memberDialogFragment.dismiss();
      }
      if (chatFragmentShow())
      {
        mChatDialogFragment.dismiss();
      }
      if (itFragmentShow())
      {
        mITHelpDialogFragment.dismiss();
      }

      // Re-inflating replaces every view field, badge and dialog fragment. initSession also
      // detaches whiteboardContainer from the old layout's material area and adds it to the new
      // one.
      setMainLayout(R.layout.activity_new_sessionroom);
      // The old connection is closed and a new one is started the same way startSession does, but
      // without the progress dialog and without re-reading name or clientSn.
      closeConnection();
      connection = new Connection(connectionParams, this, listenerObject, null);
      this.listenerObject.userSOInterface = this;
      this.connection.start(whiteboardContainer, this.tutorMeetInit);


      // Shows the bars on the new layout and restarts the auto-hide timer.
      show();
      if (landScribe)
      {
        iv_other.setImageResource(R.drawable.teacher);
        // The size is read after the next layout pass, because getHeight and getWidth return 0
        // before the view has been measured. The listener removes itself so later layouts do not
        // change the drag bounds.
        sessionLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
          @Override
          public void onGlobalLayout()
          {
            sessionLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            containerHeight = sessionLayout.getHeight();
            containerWidth = sessionLayout.getWidth();
          }
        });

        consultantLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
          @Override
          public void onGlobalLayout()
          {
            consultantLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            firstX = consultantLayout.getLeft();
            firstY = consultantLayout.getTop();
          }
        });

        // The touch listener returns false, so the click listener still receives the gesture and a
        // double click can snap the panel back.
        consultantLayout.setOnTouchListener(new VideoTouchListener());
        consultantLayout.setOnClickListener(new VideoClickListener());
      } else
      {
        // In portrait the consultant panel cannot be dragged or hidden: its click listener is
        // cleared, it is forced visible and the toggle button is hidden.
        consultantLayout.setOnClickListener(null);
        consultantLayout.setVisibility(View.VISIBLE);
        iv_other.setVisibility(View.GONE);
      }

      // Adding 0 re-applies the kept unread counts to the freshly created badges. For example, 3
      // unread chat messages before rotation show "3" on the new iv_chat badge.
      showChatBadge(0);
      showITBadge(0);
      iv_right.setVisibility(View.GONE);
    }
  }

  protected View getInfoDemoView()
  {
    return null;
  }

  /**
   * set the main layout
   */
  private void setMainLayout(int bindLayoutID)
  {
    // The order matters: initSession needs the inflated views, initBadge anchors onto iv_chat and
    // iv_right that initSession found, and initFragment creates the dialogs the chat listeners
    // point to.
    setContentView(bindLayoutID);
    initSession();
    initBadge();
    initFragment();
    iv_right.setVisibility(View.GONE);
  }

  ////////////////////////////////recorded///////////////////////////////////////////

  private void setRecordLayout(int bindLayoutID)
  {
    // Used only for playback. Unlike setMainLayout, no dialog fragments or badges are created, so
    // the live chat listeners stay null.
    setContentView(bindLayoutID);

    initRecord();
  }

  private void initRecord()
  {
    // Finds the playback views and hides the live chat input controls, since a recording can only
    // be watched.
    iv_right = (ImageView) findViewById(R.id.iv_right);
    iv_right.setVisibility(View.GONE);
    iv_back = (ImageView) findViewById(R.id.iv_back);
    ll_input = (LinearLayout) findViewById(R.id.ll_input);
    ll_input.setVisibility(View.GONE);
    iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
    iv_cancel.setVisibility(View.GONE);
    chatListView = (ListView) findViewById(R.id.chatListView);
    // Playback chat is shown in an inline list through this adapter instead of a dialog;
    // chatChange and chatHistory feed it directly.
    chatAdapter = new ChatAdapter(this, consultantNameText, true);
    chatListView.setAdapter(chatAdapter);
    timeTextView = (TextView) findViewById(R.id.timeTextView);
    initialTextView = (TextView) findViewById(R.id.initialTextView);
    playbackSeekBar = (SeekBar) findViewById(R.id.playbackSeekBar);
    playOrPauseButton = (ImageView) findViewById(R.id.playOrPauseButton);
    rl_title = (RelativeLayout) findViewById(R.id.rl_title);
    playBackControl = (RelativeLayout) findViewById(R.id.playBackControl);
    sessionLayout = (SessionLayout) findViewById(R.id.rl_rootView);
    chatLayout = (LinearLayout) findViewById(R.id.chatLayout);
    chatLayout.setVisibility(View.GONE);
    consultantVideoView = (SurfaceView) findViewById(R.id.consultantVideoView);
    consultantVideoViewLayout = (RelativeLayout) findViewById(R.id.consultantVideoViewLayout);
    userVideoView = (SurfaceView) findViewById(R.id.userVideoView);
    materialLayout = (RelativeLayout) findViewById(R.id.materialLayout);
    consultantLayout = findViewById(R.id.consultantLayout);
    rl_consultant = (RelativeLayout) findViewById(R.id.rl_consultant);
    rl_user = (RelativeLayout) findViewById(R.id.rl_user);
    rl_over = (RelativeLayout) findViewById(R.id.rl_over);
    tv_load = (TextView) findViewById(R.id.tv_load);
    ll_consultant = (LinearLayout) findViewById(R.id.ll_consultant);
    ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
    ll_check = (LinearLayout) findViewById(R.id.ll_check);
    imgCapture = findViewById(R.id.imgCapture);
    iv_back.setOnClickListener(this);
    sessionLayout.setFocusable(true);
    sessionLayout.setClickable(true);
    sessionLayout.setGestureDetectorListener(this);
    // initRecord runs only once per activity, from onCreate, so the whiteboard is added here
    // without the detach step that initSession needs after rotation.
    materialLayout.addView(whiteboardContainer);

    ll_consultant.setSelected(true);
    ll_chat.setSelected(false);
    TraceLog.i(" is lobbySession = " + connectionParams.lobbySession);
    if (imgCapture != null)
    {
      screenshotShareManager = new ScreenshotShareManager(this, connectionParams.sessionSn);
      // The capture button appears only on API 21 and above and only outside lobby sessions;
      // otherwise it stays hidden even though the manager was created.
      if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) && !connectionParams.lobbySession)
      {
        imgCapture.setOnClickListener(screenshotShareManager.getOnCaptureClickListener());
        imgCapture.setVisibility(View.VISIBLE);
      } else
      {
        imgCapture.setVisibility(View.GONE);
      }

    }
    // After the first layout, the consultant panel is made square (height set to its width), and
    // chatLayout is given the same LayoutParams object so both tabs are the same size. The
    // material area gets that height plus the tab row. For example, a width of 400 px and a 60 px
    // ll_check give a 400x400 panel and a 460 px material area.
    consultantLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        consultantLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        consultantLayout.setBackgroundResource(R.drawable.whiteboard_bg_bot);
        chatLayout.setBackgroundResource(R.drawable.whiteboard_bg_bot);
        ll_check.setBackgroundResource(R.drawable.whiteboard_bg_top);
        materialLayout.setBackgroundResource(R.drawable.whiteboard_bg);

        ViewGroup.LayoutParams layoutParams = consultantLayout.getLayoutParams();
        layoutParams.width = consultantLayout.getRight() - consultantLayout.getLeft();
        layoutParams.height = consultantLayout.getRight() - consultantLayout.getLeft();
        consultantLayout.setLayoutParams(layoutParams);
        chatLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = materialLayout.getLayoutParams();
        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams1.height = layoutParams.height + ll_check.getHeight();
        materialLayout.setLayoutParams(layoutParams1);
      }
    });

    // The two tabs are mutually exclusive: selecting one marks it selected and shows its panel
    // while hiding the other.
    ll_consultant.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        ll_consultant.setSelected(true);
        ll_chat.setSelected(false);
        consultantLayout.setVisibility(View.VISIBLE);
        chatLayout.setVisibility(View.GONE);
      }
    });
    ll_chat.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        ll_consultant.setSelected(false);
        ll_chat.setSelected(true);
        consultantLayout.setVisibility(View.GONE);
        chatLayout.setVisibility(View.VISIBLE);
      }
    });
    ll_consultant.setOnTouchListener(new ParentDisallowTouchListener());
    ll_chat.setOnTouchListener(new ParentDisallowTouchListener());

    playOrPauseButton.setOnTouchListener(new ParentDisallowTouchListener());

    hideBottomUIMenu();
  }

  /**
   * Init BadgeView
   */
  private void initBadge()
  {
    // The chat badge is given a fixed background colour, position and margin. The help badge on
    // iv_right keeps BadgeView's defaults until showITBadge sets its position.
    chatBadgeView = new BadgeView(SessionRoomActivity.this, iv_chat);
    chatBadgeView.setBadgeBackgroundColor(Color.parseColor("#ff001f"));
    chatBadgeView.setBadgePosition(2);
    chatBadgeView.setBadgeMargin(5, 0);
    helpBadgeView = new BadgeView(SessionRoomActivity.this, iv_right);
  }

  /**
   * init Session
   */
  private void initSession()
  {
    // Binds the live layout's views and routes their clicks to onClick. It runs again after every
    // rotation, so each field points at the newest inflated view.
    ll_page = (LinearLayout) findViewById(R.id.ll_page);
    rl_title = (RelativeLayout) findViewById(R.id.rl_title);
    ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
    iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
    iv_member = (ImageView) findViewById(R.id.iv_member);
    iv_chat = (ImageView) findViewById(R.id.iv_chat);
    iv_other = (ImageView) findViewById(R.id.iv_other);
    iv_other.setVisibility(View.GONE);
    iv_student = (ImageView) findViewById(R.id.iv_student);

    iv_consultant = (ImageView) findViewById(R.id.iv_consultant);
    if (!isLandscrape())
      iv_other.setVisibility(View.GONE);

    iv_back = (ImageView) findViewById(R.id.iv_back);
    iv_logo = (ImageView) findViewById(R.id.iv_logo);
    iv_right = (ImageView) findViewById(R.id.iv_right);
    if (isDemo)
    {
      iv_right.setVisibility(View.GONE);
    }
    consultantLayout = findViewById(R.id.consultantLayout);
    consultantVideoView = (SurfaceView) findViewById(R.id.consultantVideoView);
    consultantVideoViewLayout = (RelativeLayout) findViewById(R.id.consultantVideoViewLayout);
    userVideoView = (SurfaceView) findViewById(R.id.userVideoView);
    materialLayout = (RelativeLayout) findViewById(R.id.materialLayout);
    fowardButton = (ImageButton) findViewById(R.id.fowardButton);
    allPageTextView = (TextView) findViewById(R.id.allPageTextView);
    nowPageTextView = (TextView) findViewById(R.id.nowPageTextView);
    backButton = (ImageButton) findViewById(R.id.backButton);
    sessionLayout = (SessionLayout) findViewById(R.id.rl_rootView);
    rl_over = (RelativeLayout) findViewById(R.id.rl_over);
    tv_load = (TextView) findViewById(R.id.tv_load);

    // Lobby sessions have no member list, so the button is hidden and never gets a click listener.
    if (isLobbySession())
    {
      iv_member.setVisibility(View.GONE);
    } else
    {
      iv_member.setOnClickListener(this);
    }

    sessionLayout.setFocusable(true);
    sessionLayout.setClickable(true);
    sessionLayout.setGestureDetectorListener(this);
    iv_refresh.setOnClickListener(this);
    iv_chat.setOnClickListener(this);
    iv_other.setOnClickListener(this);
    iv_right.setOnClickListener(this);
    iv_back.setOnClickListener(this);
    backButton.setOnClickListener(this);
    fowardButton.setOnClickListener(this);

    backButton.setOnTouchListener(new ParentDisallowTouchListener());
    fowardButton.setOnTouchListener(new ParentDisallowTouchListener());

    // A View can only have one parent, and after a rotation the whiteboard is still inside the
    // previous layout's material area. addView would throw IllegalStateException if it were not
    // removed first.
    if (whiteboardContainer.getParent() != null && whiteboardContainer != null)
    {
      ((ViewGroup) whiteboardContainer.getParent()).removeView(whiteboardContainer);
    }
    materialLayout.addView(whiteboardContainer);
  }

  private void initFragment()
  {
    // Fresh dialog fragments are created on every layout build. The two listener fields point at
    // them so chat and IT messages accumulate even while their dialogs are closed.
    memberDialogFragment = new MemberDialogFragment();
    mChatDialogFragment = new ChatDialogFragment();
    mITHelpDialogFragment = new ITHelpDialogFragment();
    mChatDataListener = mChatDialogFragment;
    mITDataListener = mITHelpDialogFragment;
  }

  /**
   * Session OnClick
   *
   * @param v v
   */
  @Override
  public void onClick(View v)
  {
    // Back is the only button handled in both modes. Everything else is live-only, where
    // initSession has bound backButton, fowardButton and the other views; in playback those fields
    // stay null.
    if (v.getId() == iv_back.getId())
    {
      exit();
    }

    if (!isPlayBack)
    {
      if (v.getId() == backButton.getId())
      {
        if (connection != null)
          connection.gotoPrePage();
      } else if (v.getId() == fowardButton.getId())
      {
        if (connection != null)
          connection.gotoNextPage();
      } else if (v.getId() == iv_right.getId())
      {
        // Opening the IT help dialog clears its unread count first, so the badge disappears.
        dissmissITBV();
        mITHelpDialogFragment.setIsDemo(isDemo, name, consultantNameText);
        mITHelpDialogFragment.show(getSupportFragmentManager(), "ITHelpDialogFragment");
      } else if (v.getId() == iv_refresh.getId())
      {
        refreshSessionRoom();
      } else if (v.getId() == iv_member.getId())
      {
        // The member list needs a live connection to query, so the dialog is not opened when there
        // is none.
        if (connection != null)
        {
          memberDialogFragment.putConnection(SessionRoomActivity.this, connection, consultantNameText);
          memberDialogFragment.show(getSupportFragmentManager(), "MemberDialogFragment");
        }
      }

      //iv_chat
      else if (v.getId() == iv_chat.getId())
      {
        if (connection != null)
        {
          // The chat dialog clears the unread badge. The last argument to setSnName is true only
          // for parent-monitor classes.
          dismissChatBV();
          mChatDialogFragment.setSnName(clientSn, name, consultantNameText, isDemo,
                  TutorMeetConstants.CLASS_TYPE_PARENT_MONITOR.equals(connectionParams.classType));
          mChatDialogFragment.show(getSupportFragmentManager(), "ChatDialogFragment");
        }
      }
      else if (v.getId() == iv_other.getId())
      {
        // Only landscape has a hideable consultant panel. Each click flips landHideAll and swaps
        // the icon between the teacher and no-teacher images.
        if (landScribe)
        {
          if (landHideAll)
          {
            landHideAll = false;
            consultantLayout.setVisibility(View.VISIBLE);
            iv_other.setImageResource(R.drawable.teacher);
          } else
          {
            landHideAll = true;
            consultantLayout.setVisibility(View.GONE);
            iv_other.setImageResource(R.drawable.no_teacher);
          }
        }
      }
      else if (v.getId() == iv_consultant.getId())
      {
        iv_consultant.setVisibility(iv_consultant.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
      } else if (v.getId() == iv_student.getId())
      {
        iv_student.setVisibility(iv_student.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
      }
    }
  }

  /**
   * Result of the screen capture permission request
   *
   * @param requestCode requestCode
   * @param resultCode  resultCode
   * @param data        Intent
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 17 is handled. A refused or cancelled request shows the capture button
    // again; an accepted one with data starts the capture through the screenshot manager.
    if (requestCode == 17)
    {
      TraceLog.i();
      if (resultCode != RESULT_OK)
      {
        TraceLog.i("cancel capture");
        imgCapture.setVisibility(View.VISIBLE);
        return;
      }
      if (data != null && screenshotShareManager.getScreenshotManager() != null)
      {
        TraceLog.i(" capture begin");
        screenshotShareManager.captureByRequestPermission(resultCode, data);

      }
    }
  }

  /**
   * Hide the control bar
   */
  protected void hideBottomUIMenu()
  {
    // Below API 19 the decor view gets View.GONE as its visibility flags. From API 19 on, the
    // navigation and status bars are hidden, together with flag 0x00001000.
    if (Build.VERSION.SDK_INT < 19)
    { // lower api
      getWindow().getDecorView().setSystemUiVisibility(View.GONE);
    } else if (Build.VERSION.SDK_INT >= 19)
    {
      // for new api versions.
      final View v = getWindow().getDecorView();
      int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | 0x00001000;
      v.setSystemUiVisibility(uiOptions);

    }
  }

  ///////////////////////////////////////////////////////////////////////

  private class VideoTouchListener implements View.OnTouchListener
  {

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
      switch (event.getActionMasked())
      {
        case MotionEvent.ACTION_DOWN:
          lastX = event.getRawX();
          lastY = event.getRawY();
          break;

        case MotionEvent.ACTION_MOVE:
          float distanceX = lastX - event.getRawX();
          float distanceY = lastY - event.getRawY();

          float nextY = consultantLayout.getY() - distanceY;
          float nextX = consultantLayout.getX() - distanceX;

          if (nextY < 0)
          {
            nextY = 0;
          } else if (nextY > (containerHeight - consultantLayout.getHeight()))
          {
            nextY = containerHeight - consultantLayout.getHeight();
          }

          if (nextX < 0)
          {
            nextX = 0;
          } else if (nextX > (containerWidth - consultantLayout.getWidth()))
          {
            nextX = containerWidth - consultantLayout.getWidth();
          }

          // A zero-duration AnimatorSet moves x and y together in one step, which is the same as
          // setting both coordinates directly.
          ObjectAnimator y = ObjectAnimator.ofFloat(consultantLayout, "y", consultantLayout.getY(), nextY);

          ObjectAnimator x = ObjectAnimator.ofFloat(consultantLayout, "x", consultantLayout.getX(), nextX);

          AnimatorSet animatorSet = new AnimatorSet();
          animatorSet.playTogether(x, y);
          animatorSet.setDuration(0);
          animatorSet.start();

          lastX = event.getRawX();
          lastY = event.getRawY();
          break;
      }
      return false;
    }
  }

  private class VideoClickListener implements View.OnClickListener
  {

    @Override
    public void onClick(View v)
    {
      // Only a click that NoDoubleClickUtils reports as a double click restores the position saved
      // after the first landscape layout; single clicks do nothing.
      if (NoDoubleClickUtils.isDoubleClick())
      {
        consultantLayout.setX(firstX);
        consultantLayout.setY(firstY);
      }
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  /**
   * start session
   *
   * @param connectionParams conn params
   */
  public void startSession(ConnectionParams connectionParams)
  {
    // The progress dialog stays up until the base class dismisses it; cancelling it calls exit
    // through progressCancel.
    showProgress(progressCancel);
    connection = new Connection(connectionParams, this, listenerObject, null);
    this.listenerObject.userSOInterface = this;
    this.connection.start(whiteboardContainer, this.tutorMeetInit);
    name = connectionParams.cname;
    clientSn = connectionParams.userSn;

    consultantVideoView.setVisibility(View.VISIBLE);
    tv_load.setVisibility(View.GONE);
    rl_over.setVisibility(View.GONE);
    // Tablets scale the whiteboard by the full display density and phones by half of it. For
    // example, a phone with density 3.0 draws the whiteboard at 1.5.
    if (isTabletDevice())
    {
      whiteboardContainer.setScale(getResources().getDisplayMetrics().density);
    } else
    {
      whiteboardContainer.setScale(getResources().getDisplayMetrics().density / 2);
    }
    isConnection = true;
    // Demo sessions cannot turn pages, so both paging buttons are disabled.
    if (isDemo)
    {
      fowardButton.setEnabled(false);
      backButton.setEnabled(false);
    }
    if (connectionParams.userType == 8)
    {
      isLobbySession = true;
    }
    // Parent-monitor classes have no IT help or member list, so both buttons are hidden.
    if (TutorMeetConstants.CLASS_TYPE_PARENT_MONITOR.equals(connectionParams.classType))
    {
      iv_right.setVisibility(View.GONE);
      iv_member.setVisibility(View.GONE);
    }
  }

  /**
   * Refresh the UI and insert the new message
   *
   * @param chatMessage chatMessage
   */
  @Override
  public void chatChange(final Utils.ChatMessage chatMessage)
  {
    // In playback the message goes into the inline list, which is then scrolled. In live mode it
    // goes to the chat dialog and the badge count rises by one, or the badge is cleared if the
    // dialog is open.
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (isPlayBack)
        {
          chatAdapter.addData(chatMessage);
          chatListView.setSelection(chatListView.getBottom());
        } else
        {
          mChatDataListener.addData(chatMessage);
          showChatBadge(1);
        }
      }
    });

  }

  /**
   * Refresh the UI with the chat history
   *
   * @param chatMessages chatMessages
   */
  @Override
  public void chatHistory(final ArrayList<Utils.ChatMessage> chatMessages)
  {
    // Chat history replaces the whole list rather than appending, and does not touch the unread
    // badge.
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (isPlayBack)
        {
          chatAdapter.setData(chatMessages);
          chatListView.setSelection(chatListView.getBottom());
        } else
        {
          mChatDataListener.setData(chatMessages);
        }
      }
    });
  }

  /**
   * get it chatInfo
   *
   * @param chatMessage
   */
  @Override
  public void chatChangeFromIT(final Utils.ChatMessage chatMessage)
  {
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // IT messages exist only in live sessions; each one goes to the help dialog and raises the
        // help badge by one.
        if (!isPlayBack)
        {
          mITDataListener.addItMsg(chatMessage);
          showITBadge(1);
        }
      }
    });

  }

  @Override
  public void helpMsgConfirmFromSrvr(final String msgID, final String helpTime, final int helpFlag)
  {
    if (helpFlag == TutorMeetConstants.HELP_MSG_STATUS_DONE)
    {
      handler.post(new Runnable()
      {
        @Override
        public void run()
        {
        }
      });
    }
  }

  @Override
  public void onNetStatus(String status)
  {
  }

  @Override
  public void audioVoice(int volume)
  {
  }

  /**
   * layout hide and show switch
   */
  public void showConsultantLayout()
  {
    // Hiding tells a live connection to stop receiving video and shows the rl_over overlay;
    // showing reverses both. In playback only the views change. The method does nothing while
    // isAnimation is true.
    if (!isAnimation)
    {
      if (!isConsultantLayoutShow)
      {
        if (!isPlayBack)
          connection.receiveVideo(true);
        consultantVideoView.setVisibility(View.VISIBLE);
        tv_load.setVisibility(View.GONE);
        rl_over.setVisibility(View.GONE);
        isConsultantLayoutShow = true;
      } else
      {
        if (!isPlayBack)
          connection.receiveVideo(false);
        consultantVideoView.setVisibility(View.GONE);
        tv_load.setVisibility(View.GONE);
        rl_over.setVisibility(View.VISIBLE);
        isConsultantLayoutShow = false;
      }
    }
  }

  /**
   * Refresh the page number
   *
   * @param page changed page number
   */
  @Override
  public void pageNumberChange(final int page)
  {
    // Pages arrive zero-based, so page 0 is shown as "1". Playback mode has no page counter.
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (!isPlayBack)
          nowPageTextView.setText((page + 1) + "");
      }
    });
  }

  /**
   * Update the total number of pages
   *
   * @param count counttotal slides
   */
  @Override
  public void updateTotalPageNumber(final int count)
  {
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (!isPlayBack)
          allPageTextView.setText(count + "");
      }
    });
  }

  @Override
  public void exitSession()
  {
    super.exitSession();
    finish();
  }

  /**
   * Exit session room activity
   */
  public void exit()
  {
    TraceLog.i();
    // The confirm action sets isFinish, closes the connection, dismisses the dialog and finishes
    // the activity.
    View.OnClickListener okListener = new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        isFinish = true;
        closeConnection();
        DialogUtils.dismissDialog();
        finish();
      }
    };

    // Leaving a recording needs no confirmation and has no live connection to close.
    if (isPlayBack)
    {
      DialogUtils.dismissDialog();
      isFinish = true;
      finish();

    }
    else
    {
      // Demo and parent-monitor sessions get a plain yes/no dialog, whatever the time.
      if (isDemo || TutorMeetConstants.CLASS_TYPE_PARENT_MONITOR.equals(connectionParams.classType))
      {
        showConfirmDialog(this, getString(R.string.alertTitle), getString(R.string.D01Msg01), getString(R.string.D01Msg01_YES),
                okListener, getString(R.string.D01Msg01_NO), new View.OnClickListener()
                {
                  @Override
                  public void onClick(View v)
                  {
                    DialogUtils.dismissDialog();
                  }
                });
      } else
      {
        // After sessionEndDateTS has passed, the second button becomes an evaluation action: it
        // starts an activity chosen by explicit class name, passes the session sn under
        // KEY_EVALUATION_SN_DATA, and finishes this activity.
        if (System.currentTimeMillis() > sessionEndDateTS)
        {
          showConfirmDialog(this, getString(R.string.alertTitle), getString(R.string.D01Msg05),
                  getString(R.string.D01Msg01_YES),
                  okListener, getString(R.string.sessionroom_evaluation),
                  new View.OnClickListener()
                  {
                    @Override
                    public void onClick(View v)
                    {
                      ComponentName componentName = new ComponentName(SessionRoomActivity.this, "com.ralbevo.vipmobile.phone.app.business" +
                              ".evaluationAfterClass.EvaluationAfterClassActivity");
                      Intent intent = new Intent();
                      intent.setComponent(componentName);
                      intent.putExtra("KEY_EVALUATION_SN_DATA", connectionParams.sessionSn);
                      startActivity(intent);
                      finish();
                    }
                  });
        } else
        {
          // Before the session end time, the same leave message is shown with an ordinary No
          // button that only closes the dialog.
          showConfirmDialog(this, getString(R.string.alertTitle), getString(R.string.D01Msg05),
                  getString(R.string.D01Msg01_YES), okListener, getString(R.string.D01Msg01_NO), new View.OnClickListener()
                  {
                    @Override
                    public void onClick(View v)
                    {
                      DialogUtils.dismissDialog();

                    }
                  });
        }

      }
    }
  }

  @Override
  public void onBackPressed()
  {
    // The back key never leaves directly; it goes through the same confirmation as the back
    // button.
    exit();
  }

  //////////////////////////////////////////recorded/////////////////////////////////////////////////////

  private void playBackStart()
  {
    showProgress(progressCancel);

    playbackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
      {
        // The time label follows every progress change, whether it comes from the user's drag or
        // from updateTimer.
        initialTextView.setText(secToTime(progress));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar)
      {
        // Starting a drag sets isSeek so updateTimer stops moving the bar; without a network the
        // drag instead shows an exception alert.
        if (TutorMobileUtils.isInternetConnect(SessionRoomActivity.this))
        {
          isSeek = true;
          showProgress();
        } else
        {
          showExceptionAlertDialog(getString(R.string.exception_finish));
        }
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar)
      {
        if (TutorMobileUtils.isInternetConnect(SessionRoomActivity.this))
        {
          if (playbackConnection != null)
          {
            isSeek = false;
            chatAdapter.clearData();
            // Chat is cleared before seeking because the recording's chat is delivered again from
            // the new position. The seek target is kept as userSeek; for example, after a seek to
            // 600 a timer value of 5 puts the bar at 605.
            userSeek = seekBar.getProgress();
            playbackConnection.seek(seekBar.getProgress());
            if (!isPlayBack)
            {
              mChatDataListener.clearData();
              dismissChatBV();
            }
          }
        }
      }
    });

    playOrPauseButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        recordedPauseOrPLay();
      }
    });

    // The clock start minute defaults to 30. Otherwise it is the second ":"-separated field of
    // classStartTime, so "19:45" gives 45.
    int starttime = 30;
    if (!TextUtils.isEmpty(classStartTime))
    {
      TraceLog.i("classstarttime=" + classStartTime);
      starttime = Integer.parseInt(classStartTime.split(":")[1]);
    }
    connectionParams.clockStartMin = starttime;
    // The playback connection is given the application context, and it shares listenerObject with
    // the live path so the same callbacks reach this activity.
    playbackConnection = new PlaybackConnection(connectionParams, getApplicationContext(), this.listenerObject);
    this.listenerObject.userSOInterface = this;
    if (isTabletDevice())
    {
      whiteboardContainer.setScale(getResources().getDisplayMetrics().density);
    } else
    {
      whiteboardContainer.setScale(getResources().getDisplayMetrics().density / 2);
    }
    playbackConnection.start(whiteboardContainer, this.tutorMeetInit);
  }

  /**
   * Start pause BackPlay
   */

  public void recordedPauseOrPLay()
  {
    if (playbackConnection != null)
    {
      //Start->Pause
      if (!isPause)
      {
        // isPause tracks which way the next click goes; the icon changes together with the pause
        // or resume call.
        playOrPauseButton.setImageResource(R.drawable.videotape_playoff);
        playbackConnection.pause();
        isPause = true;
      }
      //Pause->Start
      else
      {
        playOrPauseButton.setImageResource(R.drawable.videotape_playon);
        playbackConnection.resume();
        isPause = false;
      }
    }
  }


  @Override
  public void setStreamLength(final double streamLength)
  {
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // The seek bar and total-time label cover only the part after sessionStartTimeGap. For
        // example, a stream of 3600.0 s with a gap of 600.0 gives a max of 3000 and the label
        // 00:50:00.
        Double temp = streamLength - sessionStartTimeGap;
        if (isPlayBack)
        {
          timeTextView.setText(secToTime(temp.intValue()));
          playbackSeekBar.setMax(temp.intValue());
        }
      }
    });

  }

  @Override
  public void setSessionStartTimeGap(double sessiontimegap)
  {
    this.sessionStartTimeGap = sessiontimegap;
  }

  /**
   * BackPlay Loading Video
   *
   * @param isReady When true End;false Start
   */
  @Override
  public void isLoadingFinish(boolean isReady)
  {
    LogUtil.d(TAG, "isLoadingFinish:" + isReady);
    this.isReady = isReady;
    // While loading, the seek bar is disabled so no seek starts mid-load. When loading finishes
    // the progress dialog goes, the video and seek bar come back, and the overlays are cleared.
    if (!isReady)
    {
      handler.post(new Runnable()
      {
        @Override
        public void run()
        {
          if (isPlayBack)
          {
            playbackSeekBar.setEnabled(false);
          }
        }
      });
    } else if (isReady)
    {
      handler.post(new Runnable()
      {
        @Override
        public void run()
        {
          LogUtil.d(TAG, "isLoadingFinish: dismissProgress");
          dismissProgress();
          tv_load.setVisibility(View.GONE);
          rl_over.setVisibility(View.GONE);
          consultantVideoView.setVisibility(View.VISIBLE);
          if (isPlayBack)
          {
            playbackSeekBar.setEnabled(true);
          }
        }
      });

    }
  }

  public int getUserSeek()
  {
    return userSeek;
  }

  /*
    skip progress updates while the user is dragging the seek bar
     */
  @Override
  public void updateTimer(final int seconds)
  {
    // isSeek is checked before posting, so timer values that arrive during a drag are dropped
    // rather than applied later.
    if (!isSeek)
      handler.post(new Runnable()
      {
        @Override
        public void run()
        {
          {
            if (isPlayBack)
            {
              playbackSeekBar.setProgress(seconds + userSeek);
            }
          }
        }
      });
  }


  /**
   * Starts the session room with the given intent
   *
   * @param context context
   * @param intent  intent
   */
  public static void startSessionActivity(Context context, Intent intent)
  {
    context.startActivity(intent);
  }

  //Time format
  public String secToTime(int time)
  {
    // The seconds become a Date formatted in UTC, so no local offset is added. For example, 3725
    // gives 01:02:05; values of 24 hours or more wrap, so 90000 gives 01:00:00. The 1000L
    // multiplier keeps the product in long range.
    Date date = new Date(time * 1000L);
    SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss");
    sd.setTimeZone(TimeZone.getTimeZone("UTC"));
    String timeStr = sd.format(date);
    return timeStr;

  }

  @Override
  public void updateConsultantName(final String name)
  {

  }

  //Disable microphone
  @Override
  public void mute()
  {
    // The mute call and the isMute flag are both applied inside the handler post, so they change
    // together.
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        LogUtil.d(TAG, "mute");
        connection.mute();
        isMute = true;
      }
    });

  }

  //Unlock microphone
  @Override
  public void unmute()
  {
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        LogUtil.d(TAG, "unmute");
        connection.unmute();
        isMute = false;

      }
    });
  }

  /**
   * Mutes or unmutes the microphone when the mic lock changes
   */
  @Override
  public void isLockMic(boolean isLockMic)
  {
    // A locked mic forces mute and an unlocked one unmutes. When there is no connection only
    // isMute is updated.
    if (isLockMic)
    {
      handler.post(new Runnable()
      {
        @Override
        public void run()
        {
          if (connection != null)
          {
            connection.mute();
          }
          isMute = true;
        }
      });
    } else
    {
      handler.post(new Runnable()
      {
        @Override
        public void run()
        {
          handler.post(new Runnable()
          {
            @Override
            public void run()
            {
              if (connection != null)
              {
                connection.unmute();
              }
              isMute = false;

            }
          });
        }
      });
    }
  }

  /**
   * Hide control bar
   */
  private void hide()
  {
    // The top bar hides in both modes; the bottom part is the playback controls or the live tool
    // bar, depending on isPlayBack.
    toolHide();
    if (isPlayBack)
    {
      controlHide();
    } else
    {
      bottomToolHide();
    }

  }

  /**
   * Hide bottom bar
   */
  private void bottomToolHide()
  {
    // clearAnimation cancels a show that is still running, so a hide and a show do not fight. The
    // session layout stops taking clicks during the animation, so a tap cannot start another
    // toggle halfway.
    ll_bottom.clearAnimation();
    if (ll_bottom.isShown())
    {
      Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
      animation.setAnimationListener(new Animation.AnimationListener()
      {

        @Override
        public void onAnimationStart(Animation animation)
        {
          sessionLayout.setClickable(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
          sessionLayout.setClickable(true);
          ll_bottom.setVisibility(View.GONE);
          iv_logo.setVisibility(View.VISIBLE);
          // When the bottom bar leaves, the logo takes its place, and the page indicator comes
          // back unless portraitHideAll is set.
          if (!portraitHideAll)
          {
            ll_page.setVisibility(View.VISIBLE);
          }
        }
      });
      ll_bottom.startAnimation(animation);
    }
  }

  /**
   * hide playback control bar
   */
  private void controlHide()
  {
    playBackControl.clearAnimation();
    if (playBackControl.isShown())
    {
      Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
      animation.setAnimationListener(new Animation.AnimationListener()
      {

        @Override
        public void onAnimationStart(Animation animation)
        {
          sessionLayout.setClickable(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
          sessionLayout.setClickable(true);
          // The capture button is hidden along with the playback controls, except in lobby
          // sessions, where it is never shown.
          if (!connectionParams.lobbySession)
            imgCapture.setVisibility(View.GONE);
          playBackControl.setVisibility(View.GONE);
        }
      });
      playBackControl.startAnimation(animation);

    }
  }

  /**
   * hide top bar
   */
  private void toolHide()
  {
    rl_title.clearAnimation();
    if (rl_title.isShown())
    {
      Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
      animation.setAnimationListener(new Animation.AnimationListener()
      {

        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
          rl_title.setVisibility(View.GONE);
        }
      });
      rl_title.startAnimation(animation);
    }
  }

  /**
   * show control bar
   */
  private void show()
  {
    // Each show restarts the auto-hide countdown through delayTool, so the bars stay up for
    // HIDE_DELAY after the last tap.
    toolShow();
    if (isPlayBack)
    {
      controlShow();
    } else
    {
      bottomToolShow();
    }

    delayTool();
  }

  /**
   * show bottom bar
   */
  private void bottomToolShow()
  {
    ll_bottom.clearAnimation();
    if (!ll_bottom.isShown())
    {
      Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_enter_from_bottom);
      animation.setAnimationListener(new Animation.AnimationListener()
      {

        @Override
        public void onAnimationStart(Animation animation)
        {
          sessionLayout.setClickable(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
          // Visibility is set only when the animation ends. The page indicator becomes INVISIBLE
          // rather than GONE, so it keeps its space while the bottom bar is up.
          sessionLayout.setClickable(true);
          ll_bottom.setVisibility(View.VISIBLE);
          iv_logo.setVisibility(View.GONE);
          ll_page.setVisibility(View.INVISIBLE);
        }
      });
      ll_bottom.startAnimation(animation);
    }
  }

  /**
   * show playback control bar
   */
  private void controlShow()
  {
    playBackControl.clearAnimation();
    if (!playBackControl.isShown())
    {
      Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_enter_from_bottom);
      animation.setAnimationListener(new Animation.AnimationListener()
      {

        @Override
        public void onAnimationStart(Animation animation)
        {
          sessionLayout.setClickable(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
          sessionLayout.setClickable(true);
          // The capture button comes back with the controls only outside lobby sessions, matching
          // controlHide.
          if (!connectionParams.lobbySession)
            imgCapture.setVisibility(View.VISIBLE);
          playBackControl.setVisibility(View.VISIBLE);
        }
      });
      playBackControl.startAnimation(animation);

    }
  }

  /**
   * show top bar
   */
  private void toolShow()
  {
    rl_title.clearAnimation();
    if (!rl_title.isShown())
    {
      Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_enter_from_top);
      animation.setAnimationListener(new Animation.AnimationListener()
      {

        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
          rl_title.setVisibility(View.VISIBLE);
        }
      });
      rl_title.startAnimation(animation);
    }
  }

  public boolean isLandscrape()
  {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  public boolean memberFragmentShow()
  {
    // True only when the fragment exists, its dialog has been created and that dialog is currently
    // on screen; a fragment that was never shown returns false.
    return memberDialogFragment != null && memberDialogFragment.getDialog() != null && memberDialogFragment.getDialog()
            .isShowing();
  }

  public boolean chatFragmentShow()
  {
    return mChatDialogFragment != null && mChatDialogFragment.getDialog() != null && mChatDialogFragment.getDialog()
            .isShowing();
  }

  public boolean itFragmentShow()
  {
    return mITHelpDialogFragment != null && mITHelpDialogFragment.getDialog() != null && mITHelpDialogFragment.getDialog()
            .isShowing();
  }

  /**
   * sendMessage
   *
   * @param messageContent
   */
  @Override
  public void sendMsg(String messageContent)
  {
    // Empty messages and messages sent without a live connection are ignored before reaching the
    // base class.
    if (connection != null && messageContent.length() > 0)
    {
      super.sendMsg(messageContent);
    }
  }

  /**
   * send a message to the consultant
   *
   * @param userSn messageNumber
   * @param msg    Content
   */
  @Override
  public void sendTalkToConsultant(String userSn, String msg)
  {
    if (connection != null)
    {
      connection.sendTalkToConsultant(userSn, msg);
    }
  }

  @Override
  public void sendITMsg(String msg)
  {
    // Empty IT messages are ignored, as are messages sent while there is no connection.
    if (connection != null && msg.length() > 0)
    {
      connection.sendTalkToIT(msg);
    }
  }

  @Override
  public void sendHelpMsgData(final int helpFlag, final String msgid)
  {
    if (connection != null)
    {
      connection.sendHelpMsgData(helpFlag, msgid);
    }
  }

  public boolean isLobbySession()
  {
    // lobbySession is turned into its text form, and only "Y" or "true" count as a lobby; when
    // connectionParams is null the result is false.
    boolean isLobby = false;
    if (connectionParams != null)
    {
      String result = String.valueOf(connectionParams.lobbySession);
      switch (result)
      {
        case "Y":
        case "true":
          isLobby = true;
          break;
        default:
          isLobby = false;
          break;
      }
    }
    return isLobby;
  }

  public void showChatBadge(int count)
  {
    // While the chat dialog is open, new messages reset the count instead of adding to it.
    // Otherwise the count grows and is shown from 1 upward, with 99 or more replaced by the
    // badge_99 string; for example, 98 plus 1 shows badge_99. A total of 0 leaves the badge as it
    // is.
    if (chatFragmentShow())
    {
      dismissChatBV();
    } else
    {
      chatNoticeCount = chatNoticeCount + count;
      if (chatNoticeCount >= 1)
      {
        if (chatNoticeCount >= 99)
        {
          chatBadgeView.setText(getResources().getString(R.string.badge_99));
        } else
        {
          chatBadgeView.setText(String.valueOf(chatNoticeCount));
        }
        chatBadgeView.setBadgePosition(2);
        chatBadgeView.show();
      }
    }

  }

  public void showITBadge(int count)
  {
    // Same counting rules as showChatBadge, applied to the IT help dialog and its badge on
    // iv_right.
    if (itFragmentShow())
    {
      dissmissITBV();
    } else
    {
      itNoticeCount = itNoticeCount + count;
      if (itNoticeCount >= 1)
      {
        if (itNoticeCount >= 99)
        {
          helpBadgeView.setText(getResources().getString(R.string.badge_99));
        } else
        {
          helpBadgeView.setText(String.valueOf(itNoticeCount));
        }
        helpBadgeView.setBadgePosition(2);
        helpBadgeView.show();
      }
    }
  }

  public void dissmissITBV()
  {
    // The count is reset even if the badge is not visible, so the next message starts again from
    // 1.
    itNoticeCount = 0;
    if (helpBadgeView.isShown())
    {
      helpBadgeView.hide();
    }
  }

  public void dismissChatBV()
  {
    chatNoticeCount = 0;
    if (chatBadgeView.isShown())
    {
      chatBadgeView.hide();
    }
  }

  /**
   * click
   */
  @Override
  public void onSingleTapConfirmed()
  {
    // Taps come from sessionLayout's gesture detector, registered through
    // setGestureDetectorListener in both layouts.
    showOrHide();
  }

  /**
   * single click
   */
  private void showOrHide()
  {
    // The element checked is the bottom part for the current mode: the playback controls or the
    // live tool bar.
    if (isPlayBack)
    {
      if (playBackControl.isShown())
      {
        hide();
      } else
      {
        show();
      }
    } else
    {
      if (ll_bottom.isShown())
      {
        hide();
      } else
      {
        show();
      }
    }
  }

  /**
   * Called when a participant joins the session
   *
   * @param userName user sn
   * @param role     user role
   * @param vedio    whether the user publishes video
   */
  @Override
  public void onUserIn(final String userName, String role, boolean vedio)
  {
    super.onUserIn(userName, role, vedio);
    // A co-host or coordinator joining a non-lobby live session with a microphone available sets
    // the mic gain to 5 and unmutes. The placeholder hiding and the name change are posted to
    // mMyHandler.
    if (role.equals(TutorMeetConstants.ROLE_COHOST) || role.equals(TutorMeetConstants.ROLE_COORDINATOR))
    {

      if (connection != null && connectionParams != null && !connectionParams.lobbySession)
      {
        if (connection.mic != null)
        {
          connection.setMicrophoneGain(5);
          unmute();
        }
      }
      mMyHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          if (iv_consultant != null && iv_consultant.getVisibility() == View.VISIBLE)
          {
            iv_consultant.setVisibility(View.INVISIBLE);
          }
          consultantNameText = userName;
        }
      });
    }
    TraceLog.i(" videoCap = " + vedio + " publishName = " + userName + " role = " + role);

    // Consultant roles go to consultantVideoView and the child's own stream to userVideoView,
    // using the playback connection when there is one. Other users' video is not attached here.
    if (vedio)
    {
      TraceLog.i(" videoCap = " + vedio + " publishName = " + userName);
      if (role.equals(TutorMeetConstants.ROLE_COHOST) || role.equals(TutorMeetConstants.ROLE_COORDINATOR))
      {
        if (playbackConnection != null)
        {
          TraceLog.i(" playbackConnection attachVideoView consultantVideoView");
          playbackConnection.attachVideoView(userName, consultantVideoView);
        } else if (connection != null)
        {
          TraceLog.i(" connection.attachVideoView(publishName, consultantVideoView);");
          connection.attachVideoView(userName, consultantVideoView);

        }

      } else
      {
        if (userName.contains(connectionParams.childUserSn))
        {

          TraceLog.i(" publishName = " + userName + " attachVideoView userVideo");
          if (playbackConnection != null)
          {
            TraceLog.i(" playbackConnection.attachVideoView(publishName, userVideoView)");
            playbackConnection.attachVideoView(userName, userVideoView);
          } else if (connection != null)
          {
            TraceLog.i(" connection.attachVideoView(publishName, userVideoView)");
            connection.attachVideoView(userName, userVideoView);
          }
        }
      }
    }
  }

  public boolean isTwoWayVideo(int Roomtype)
  {
    // True for any of the four two-way room type constants declared below.
    return ((ROOM_TYPE_TWO_WAY_VIDEO_1 == Roomtype) || (ROOM_TYPE_TWO_WAY_VIDEO_2 == Roomtype) || (ROOM_TYPE_TWO_WAY_VIDEO_3 == Roomtype) || (ROOM_TYPE_TWO_WAY_ORATOR == Roomtype));
  }

  /**
   * Two-way video room types
   */
  public static final int ROOM_TYPE_TWO_WAY_VIDEO_1 = 44;
  public static final int ROOM_TYPE_TWO_WAY_VIDEO_2 = 54;
  public static final int ROOM_TYPE_TWO_WAY_VIDEO_3 = 48;
  public static final int ROOM_TYPE_TWO_WAY_ORATOR = 12;


  /**
   * Shows the user's video in two-way video rooms
   */
  public final void openUserVideo()
  {
    // Uses the static Connection.roomType rather than connectionParams.roomType.
    if (isTwoWayVideo(Connection.roomType))
    {
      userVideoView.setVisibility(View.VISIBLE);
      userVideoView.requestLayout();
    }
  }

  /**
   * Hides the user's video and stops publishing it in two-way video rooms
   */
  public final void closeUserVideo()
  {
    // Besides hiding the view, this stops the live connection from publishing the user's video.
    if (isTwoWayVideo(Connection.roomType))
    {
      userVideoView.setVisibility(View.GONE);
      connection.publishVideo(false);
    }
  }


  /**
   * A user's video state changed
   */
  @Override
  public void onUserVideoStateChanged(final String userName, final boolean hasVideo)
  {
    super.onUserVideoStateChanged(userName, hasVideo);
    mMyHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // Only ROOM_TYPE_TWO_WAY_ORATOR rooms use the speaker-aware handling; all other room types
        // use videoState.
        if (connectionParams.roomType != ROOM_TYPE_TWO_WAY_ORATOR)
        {
          TraceLog.i("videostate changed");
          videoState(userName, hasVideo);
        } else
        {
          TraceLog.i("videostate changed for speech");
          videoStateForSpeech(userName, hasVideo);
        }
      }
    });

  }


  private void setRoomType12()
  {
    if (ROOM_TYPE_TWO_WAY_ORATOR == connectionParams.roomType)
    {
    }
  }

  /**
   * Video state change in speech rooms
   *
   * @param userName userName
   * @param hasVideo hasVideo
   */
  private void videoStateForSpeech(String userName, boolean hasVideo)
  {
    if (!TextUtils.isEmpty(userName))
    {
      TraceLog.i(userName + "-\u8fdb\u5165\u6559\u5ba4\u72b6\u6001\uff1a" + hasVideo);
      TraceLog.i("childUserSn:" + connectionParams.childUserSn);
      // Only the child's own stream affects the placeholders. When the child is the speaker, their
      // video sits in the consultant view, so iv_consultant follows hasVideo, unless the change
      // animation is playing or the previous speaker was empty. Otherwise iv_student follows it.
      if (userName.contains(connectionParams.childUserSn))
      {
        if (iv_student == null)
        {
          return;
        }
        TraceLog.i("videostate changed for speech speechStatus=" + speechStatus);
        if (speechStatus == SPEECH_SELF)
        {
          if (!isPlayAnimation && !isPreNULL)
          {

            iv_consultant.setVisibility(hasVideo ? View.GONE : View.VISIBLE);
          }
        } else
        {
          if (hasVideo)
          {
            TraceLog.i("gone defaule image");
            iv_student.setVisibility(View.INVISIBLE);
          } else
          {
            TraceLog.i("show defaule image");
            iv_student.setVisibility(View.VISIBLE);
          }
        }
      }
    }
  }

  /**
   * Video state change in other rooms
   *
   * @param userName userName
   * @param hasVideo hasVideo
   */
  private void videoState(String userName, boolean hasVideo)
  {

    if (!TextUtils.isEmpty(userName))
    {
      TraceLog.i(userName + "-\u8fdb\u5165\u6559\u5ba4\u72b6\u6001\uff1a" + hasVideo);
      // Outside speaker rooms, only the child's stream matters: the student placeholder is hidden
      // while video is present and shown when it is absent.
      if (userName.contains(connectionParams.childUserSn))
      {
        if (iv_student == null)
        {
          return;
        }
        if (hasVideo)
        {
          TraceLog.i("gone defaule image");
          iv_student.setVisibility(View.INVISIBLE);
        } else
        {
          TraceLog.i("show defaule image");
          iv_student.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  private void gifPlay()
  {
    TraceLog.i();
    // The flag is set before the image loads and cleared when the 6000 ms timer ends, and
    // videoStateForSpeech waits on it.
    isPlayAnimation = true;
    final SimpleDraweeView drawview = (SimpleDraweeView) findViewById(R.id.consultantGif);
    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>()
    {
      @Override
      public void onFinalImageSet(String id,
                                  @Nullable ImageInfo imageInfo,
                                  @Nullable Animatable animatable)
      {
        // Auto-play is off, so the animation starts here once Fresco has decoded it. After 6000 ms
        // it is stopped and hidden, and the consultant placeholder is hidden if the child is not
        // the speaker.
        if (animatable != null)
        {
          // 播放gif
          animatable.start();
          Handler handler = new Handler(Looper.myLooper());
          handler.postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              animatable.stop();
              drawview.setVisibility(View.GONE);
              isPlayAnimation = false;
              if (TextUtils.isEmpty(childName))
                iv_consultant.setVisibility(View.GONE);
            }
          }, 6000);
        }
      }
    };

    PipelineDraweeControllerBuilder builder = Fresco
            .newDraweeControllerBuilder()
            .setControllerListener(controllerListener)
            .setAutoPlayAnimations(false);

    DraweeController mDraweeController = builder
            .setUri(Uri.parse("res://" + getPackageName() + "/" + R.drawable.speacher_cahnging)).build();

    drawview.setController(mDraweeController);
    drawview.setVisibility(View.VISIBLE);
  }

  /**
   * Video frame rate callback
   *
   * @param streamName streamName
   * @param fps        fps
   */
  @Override
  public void onVideoFps(final String streamName, int fps)
  {
    super.onVideoFps(streamName, fps);
  }

  /**
   * Created in onCreate with the no-argument constructor, so it runs on the thread that created
   * it. Only message 1, sent by delayTool, is handled, and it hides the bars.
   */
  class MyHandler extends Handler
  {
    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      if (msg.what == 1)
      {
        hide();
      }
    }
  }
}
