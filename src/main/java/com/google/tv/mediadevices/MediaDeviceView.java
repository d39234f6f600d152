/*
 * Binds to an acquisition service through an intent, asks it for a media location, and plays the
 * video URI the service reports in this VideoView. setLocation() or start() move the service state
 * to CONNECTING and bind; onConnectedToService() registers the listener built by createClient(),
 * and that listener's callbacks are turned into Runnables posted to the view's UI thread, which
 * call the current Delegate. mServiceState tracks the binding, and mServiceStateRequest holds a
 * connect or disconnect request made while the opposite transition was under way;
 * shouldBeConnected() and shouldBeDisconnected() consume it when that transition ends.
 * mPlayerState guards startVideoInternal(), so a URI that arrives while the player is preparing
 * waits until onPrepared(). A red cross is painted over the video while the error flag is set.
 */
package com.google.tv.mediadevices;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.VideoView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * This class takes care of acquiring a media location from a device and playing its video on the
 * screen.
 *
 * <p>Call {@link #setLocation(Uri)} and wait for {@link Delegate#onStateChanged(State)} with
 * {@link State#CONNECTED}, then call {@link #start()}. Call {@link #enableCaptionStream(boolean)}
 * to enable or disable caption streaming.
 *
 * <p>{@link #setVideoURI(Uri)} throws UnsupportedOperationException.
 */
public class MediaDeviceView extends VideoView {
  private static final String TAG = "MediaDeviceView";

  /**
   * Maps Android key codes to ActionEvent actions; filled once, at class load, by
   * createKeyActionMap().
   */
  private static final SparseArray<ActionEvent.Action> KEY_ACTION_MAP = createKeyActionMap();
  // Keys that are only mapped when the ALT key is pressed.
  private static final SparseArray<ActionEvent.Action> ALT_KEY_ACTION_MAP = createAltKeyActionMap();
  /**
   * Numpad digit and dot key codes, mapped to the same actions as the main-row digits and the
   * period key.
   */
  private static final SparseArray<ActionEvent.Action> NUM_LOCK_KEY_ACTION_MAP =
      createNumLockKeyActionMap();
  /**
   * Keyed by the character's code, not by a key code, so a lookup uses the character that a key
   * event produces.
   */
  private static final SparseArray<ActionEvent.Action> CHAR_ACTION_MAP = createCharActionMap();

  /** Playback state of the underlying player. */
  private enum PlayerState {
    /** Playback has been stopped or hasn't begun. */
    STOPPED,
    /** setVideoURI() was called. */
    STARTING,
    /** The player is prepared. */
    STARTED
  }

  /** States of the connection to the acquisition service. */
  private enum ServiceState {
    DISCONNECTED,
    /**
     * Set by startConnecting() or shouldBeConnected() before binding; onConnectedToService() then
     * moves it to CONNECTED, or back to DISCONNECTED if connect() fails.
     */
    CONNECTING,
    CONNECTED,
    /**
     * Set by startDisconnecting() or shouldBeDisconnected(); onDisconnectedFromService() ends it
     * by setting DISCONNECTED.
     */
    DISCONNECTING
  }

  /** Requested state of the service. */
  private enum ServiceStateRequest {
    /**
     * No transition is pending; shouldBeConnected() and shouldBeDisconnected() always reset the
     * request to this value after checking it.
     */
    NONE,
    /**
     * Recorded by startConnecting() while DISCONNECTING; honored in onDisconnectedFromService(),
     * which reconnects.
     */
    CONNECT,
    /**
     * Recorded by startDisconnecting() while CONNECTING; honored in onConnectedToService(), which
     * posts a disconnect.
     */
    DISCONNECT
  }

  /**
   * Reports the connection state of this view.
   */
  public enum State {
    /** Cannot obtain the location identified by the URI. */
    ACQUISITION_FAILED,

    /** Cannot obtain the location because there are no paired devices. */
    ACQUISITION_FAILED_NO_PAIRED_DEVICES,

    /** The URI is connected to a device and monitored for updates. */
    CONNECTED,

    /**
     * Sent when the service's onDeviceDisconnected() gives the DISCONNECTED reason.
     */
    DISCONNECTED,

    /** Another device has asked the service to disconnect from the current device. */
    DISCONNECTED_PREEMPTED,

    /** The pairing between the TV and the device has been removed. */
    DISCONNECTED_UNPAIRED,

    /** A severe condition keeps the service from acquiring and monitoring media locations. */
    DISCONNECTED_UNRECOVERABLE,
  }

  /**
   * Interface returned by IControlService.connect(); null until that call succeeds and again after
   * onDisconnectedFromService().
   */
  private IControlClient mService;
  private ServiceState mServiceState = ServiceState.DISCONNECTED;
  private ServiceStateRequest mServiceStateRequest = ServiceStateRequest.NONE;
  /**
   * Set only when bindService() returns true, so disconnectFromService() unbinds only a binding
   * that exists, then nulls it.
   */
  private ServiceConnection mConnection;
  // A location requested by the client app.
  private Uri mRequestedLocation;
  // The latest location reported by the service; null if none was reported.
  private Uri mCurrentLocation;

  // Identifier of the device we are connected/disconnected to. Always not null.
  private String mLatestDeviceId = "__default__";
  /**
   * Listener stub handed to the service; it is assigned only after connect() returns, and cleared
   * on disconnect.
   */
  private IControlListener mClient;
  /**
   * Guards startVideoInternal(): STARTING queues new URIs, and STARTED compares them with
   * mCurrentVideoUri.
   */
  private PlayerState mPlayerState = PlayerState.STOPPED;
  // A video URI waiting to be played.
  private Uri mRequestedVideoUri;
  // The video URI handed to the player.
  private Uri mCurrentVideoUri;
  // Used to cache state to be sent down when connectionState becomes CONNECTED.
  private ClientState mLastReportedState;
  /**
   * While true, start() returns at once; onSizeChanged() clears it and calls start() again.
   */
  private boolean mStartAfterResize;

  /**
   * A BasicDelegate whose callbacks do nothing; setDelegate(null) falls back to it, so mDelegate
   * is never null in the code shown.
   */
  private final Delegate mDefaultDelegate;
  private Delegate mDelegate;
  // Non-null while connected.
  private Device mDeviceInfo;

  /**
   * Changed only through setHasErrorCondition(), which also toggles setWillNotDraw() so that
   * onDraw() runs while the flag is set.
   */
  private boolean mHasErrorCondition;
  /**
   * Opaque red, used to fill mErrorPath.
   */
  private Paint mErrorPaint;
  // Filled lazily in onDraw().
  private Path mErrorPath;

  public MediaDeviceView(Context context) {
    this(context, null);
  }

  public MediaDeviceView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MediaDeviceView(Context context, AttributeSet attrs, int defStyle){
    super(context, attrs, defStyle);
    // When the player is prepared, this clears the error icon, marks the player STARTED and tells
    // the delegate. If a URI was queued while the player was STARTING, playback of that URI is
    // posted; startVideoInternal() then sees STARTED and either returns (same URI) or stops and
    // loads the new one.
    setOnPreparedListener(
        new MediaPlayer.OnPreparedListener() {
          @Override
          public void onPrepared(MediaPlayer mp) {
            Log.d(TAG, "onPrepared() called");
            clearErrorCondition();
            mPlayerState = PlayerState.STARTED;
            mDelegate.onVideoStarted();
            if (mRequestedVideoUri != null) {
              // Copied into a final local because the Runnable runs later, when the field may
              // already hold another value.
              final Uri uri = mRequestedVideoUri;
              post(
                  new Runnable() {
                    @Override
                    public void run() {
                      startVideoInternal(uri);
                    }
                  });
            }
          }
        });
    // A dead media server ends the connection state with DISCONNECTED_UNRECOVERABLE. Any other
    // player error only raises the error icon and leaves the connection alone.
    setOnErrorListener(
        new MediaPlayer.OnErrorListener() {
          @Override
          public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e(TAG, "MediaPlayer error: what=" + what + ", extra=" + extra);
            if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
              post(
                  new Runnable() {
                    @Override
                    public void run() {
                      // The media server died; the connection can't be recovered.
                      onConnectionStatus(State.DISCONNECTED_UNRECOVERABLE);
                    }
                  });
            } else {
              // Any other error only shows the error icon.
              setHasErrorCondition(true);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
          }
        });
    // The default delegate must exist before any callback can post work that reads mDelegate.
    mDefaultDelegate = new BasicDelegate();
    mDelegate = mDefaultDelegate;
    mErrorPaint = new Paint();
    mErrorPaint.setARGB(255, 255, 0, 0);
    setHasErrorCondition(false);
    // The view does not take key focus.
    setFocusable(false);
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    // Hiding the window stops the player but keeps the service binding. Showing it again plays a
    // URI that onSwitchingVideo() saved while the window was not visible; stopVideo() does not
    // clear that saved URI.
    Log.d(TAG, "onWindowVisibilityChanged(" + visibility + ")");
    super.onWindowVisibilityChanged(visibility);
    if (visibility != VISIBLE) {
      stopVideo();
    } else {
      if (mRequestedVideoUri != null) {
        Log.d(TAG, "Window is now attached; start playback");
        startVideoInternal(mRequestedVideoUri);
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The icon is drawn after the superclass, so it lies on top of whatever VideoView draws.
    super.onDraw(canvas);
    if (mHasErrorCondition) {
      if (mErrorPath == null) {
        // Built lazily; reset whenever the size changes.
        buildErrorIcon();
      }
      canvas.drawPath(mErrorPath, mErrorPaint);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    Log.d(TAG, "onSizeChanged: " + oldw + "x" + oldh + " -> " + w + "x" + h);
    // The icon's size comes from the view's width and height, so the path is dropped here and
    // rebuilt on the next draw.
    mErrorPath = null;
    super.onSizeChanged(w, h, oldw, oldh);
    // A start() that was put off until the size was known runs now, after the superclass has taken
    // the new size.
    if (mStartAfterResize) {
      Log.d(TAG, "Was waiting for resize; now starting playback.");
      mStartAfterResize = false;
      start();
    }
  }

  private void connectToService() throws RemoteException {
    Log.d(TAG, "connectToService()");
    // Pairing.requestReconnect() is called before each bind attempt.
    Pairing.requestReconnect(getContext());
    // Binding is asynchronous. Its results arrive through these callbacks, which lead to
    // onConnectedToService() and onDisconnectedFromService().
    final ServiceConnection connection =
        new ServiceConnection() {
          @Override
          public void onServiceConnected(ComponentName name, IBinder service) {
            onConnectedToService(IControlService.Stub.asInterface(service));
          }

          @Override
          public void onServiceDisconnected(ComponentName name) {
            onDisconnectedFromService();
          }
        };
    try {
      // An implicit intent selected by action string; the service that answers it is whatever
      // handles that action.
      Intent intent = new Intent("com.google.tv.mediadevices.BIND_ACQUISITION_SERVICE");
      if (getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
        // Keep the connection only if binding succeeded, so it can be unbound later.
        mConnection = connection;
      }
    } catch (IllegalStateException e) {
      // The error icon is set through a posted call, so the flag changes on the UI thread.
      Log.d(TAG, "IllegalStateException while calling bindService().", e);
      setErrorCondition();
    }
  }

  /**
   * This tears down both sides: it tells the remote client to destroy itself, unbinds, and forgets
   * the location. It then calls onDisconnectedFromService() directly, because unbinding on purpose
   * does not deliver onServiceDisconnected().
   */
  private void disconnectFromService() {
    Log.d(TAG, "disconnectFromService");
    if (mService != null) {
      try {
        mService.destroy();
      } catch (RemoteException | IllegalArgumentException e) {
        // Ignore, the service may have died.
      }
    }
    if (mConnection != null) {
      // Unbind only if we bound to the service.
      try {
        getContext().unbindService(mConnection);
      } catch (IllegalArgumentException ignored) {
        // Ignore, the service may have died, so we have no reason to fail upon it.
      }
      // Nulled so a later call does not unbind twice.
      mConnection = null;
    }
    mCurrentLocation = null;
    onDisconnectedFromService();
  }

  private void onConnectedToService(IControlService service) {
    // Runs after the bind succeeds: it registers a fresh listener and then acts on any request
    // that was recorded while connecting.
    Log.d(
        TAG,
        "onConnectedToService(): mRequestedLocation="
            + mRequestedLocation
            + ", mCurrentLocation="
            + mCurrentLocation);
    try {
      IControlListener client = createClient();
      mService = service.connect(client);
      // mClient is only assigned once connect() has succeeded.
      mClient = client;
      mServiceState = ServiceState.CONNECTED;
      clearErrorCondition();
    } catch (RemoteException e) {
      Log.w(TAG, "In onConnectedToService(), service.connect() failed");
      mServiceState = ServiceState.DISCONNECTED;
    }
    // A stopPlayback() that came during CONNECTING left a DISCONNECT request, which is carried out
    // now. If connect() failed, the state is DISCONNECTED, so this check is false.
    if (shouldBeDisconnected()) {
      post(
          new Runnable() {
            @Override
            public void run() {
              disconnectFromService();
            }
          });
    } else if (mRequestedLocation != null) {
      // Cleared before the post so that the replayed setLocation(), which now sees CONNECTED,
      // sends the location to the service instead of saving it again. Example: setLocation(a)
      // starts binding; setLocation(b) arrives while CONNECTING and overwrites the field; only b
      // is sent here.
      final Uri location = mRequestedLocation;
      mRequestedLocation = null;
      post(
          new Runnable() {
            @Override
            public void run() {
              setLocation(location);
            }
          });
    }
  }

  private void onDisconnectedFromService() {
    Log.d(TAG, "onDisconnectedFromService()");
    // All connection fields are reset together, so isConnected() turns false at once.
    mServiceState = ServiceState.DISCONNECTED;
    mService = null;
    mClient = null;
    cleanUpCachedState();
    mDeviceInfo = null;
    clearErrorCondition();
    // A setLocation() or start() that came during DISCONNECTING recorded CONNECT;
    // shouldBeConnected() has already moved the state to CONNECTING, so the posted
    // connectToService() binds again.
    if (shouldBeConnected()) {
      Log.d(TAG, "starting to reconnect");
      post(new Runnable() {
        @Override
        public void run() {
          try {
            connectToService();
          } catch (RemoteException ex) {
            Log.d(TAG, "RemoteException while connecting to service", ex);
            setHasErrorCondition(true);
          }
        }
      });
    }
  }

  private void reportStateIfNeeded() {
    // The cached state is sent only when the service is CONNECTED. It is cleared only after
    // report() succeeds, so a failed report stays cached for the next call.
    if (mLastReportedState != null && mServiceState == ServiceState.CONNECTED) {
      try {
        mService.report(mLastReportedState);
        mLastReportedState = null;
      } catch (RemoteException e) {
        // ignore
      }
    }
  }

  private void cleanUpCachedState() {
    mLastReportedState = null;
  }

  private IControlListener createClient() {
    // Each service callback hands its data to a method of this view that posts the work to the
    // delegate on the UI thread.
    return new IControlListener.Stub() {
      @Override
      public void onDeviceConnected(Device deviceInfo) {
        Log.d(TAG, "onDeviceConnected(): id=" + deviceInfo.getId());
        // mDeviceInfo must be set before onConnectionStatus() runs, because enabling captions
        // there requires isConnected().
        mDeviceInfo = deviceInfo;
        mLatestDeviceId = mDeviceInfo.getId();
        onConnectionStatus(State.CONNECTED);
      }

      @Override
      public void onDeviceDisconnected(DeviceDisconnectReason reason) {
        Log.d(TAG, "onDeviceDisconnected(): reason=" + reason);
        // Cleared for every reason, so isConnected() is false even for reasons the switch ignores.
        mDeviceInfo = null;
        // A reason not listed here sends nothing to the delegate.
        switch (reason) {
          case DISCONNECTED:
            onConnectionStatus(State.DISCONNECTED);
            break;
          case PREEMPTED:
            onConnectionStatus(State.DISCONNECTED_PREEMPTED);
            break;
          case UNPAIRED:
            onConnectionStatus(State.DISCONNECTED_UNPAIRED);
            break;
          default:
            break;
        }
      }

      @Override
      public void onVideoSwitched(String uri) {
        onSwitchingVideo(uri);
      }

      @Override
      public void onLocationUnavailable(String uri, LocationUnavailableReason reason) {
        Log.d(TAG, "onLocationUnavailable() uri=" + uri + ", reason=" + reason);
        // DEVICE_UNAVAILABLE and NO_DEVICES_AVAILABLE become State values. Any reason not listed
        // is ignored.
        switch (reason) {
          case DEVICE_UNAVAILABLE:
            postStateChanged(State.ACQUISITION_FAILED);
            break;
          case NO_DEVICES_AVAILABLE:
            postStateChanged(State.ACQUISITION_FAILED_NO_PAIRED_DEVICES);
            break;
          // Only an unavailable stream goes through onLocationEvent(). The other reasons post
          // their state straight to the delegate.
          case STREAM_UNAVAILABLE:
            onLocationEvent(uri, false, EventSource.UNKNOWN);
            break;
          default:
            break;
        }
      }

      @Override
      public void onMultipleLocationsAvailable(String request, List<String> uris) {
        onChooseLocation(request, uris);
      }

      @Override
      public void onNewLocation(String uri, EventSource source) {
        Log.d(TAG, "onNewLocation(): uri=" + uri);
        onLocationEvent(uri, true, source);
      }

      @Override
      public void onCaptionStreamConnected(boolean connected) {
        onCaptionStreamStatus(connected);
      }

      @Override
      public void onCaptionData(Caption data) {
        onCaptionStreamData(data);
      }
    };
  }
  /**
   * Receives notifications about the connection, the location and the playing video.
   */
  public interface Delegate {
    /**
     * Called when the connection state of the view changes.
     *
     * @param state the new state of the player.
     */
    void onStateChanged(State state);

    /** Called when video has been loaded into {@link VideoView}. */
    void onVideoStarted();

    /**
     * Called when the current location has changed.
     *
     * @param location a non-null location passed.
     */
    void onLocationChanged(Uri location, EventSource eventSource);

    /**
     * Called when the stream of a location is unavailable.
     *
     * @param location a non-null location passed.
     */
    void onLocationUnavailable(Uri location);

    /**
     * Called if the service has found several locations for one requested location.
     *
     * @param query is the requested location.
     * @param candidates is the list of suggested locations.
     */
    void onMultipleLocationsAvailable(Uri query, List<Uri> candidates);

    /** Indicates the state of the caption stream. */
    void onCaptionStreamStateChanged(boolean connected);

    /** Passes the current caption information. */
    void onCaptionData(Caption caption);
  }

  /**
   * A basic implementation of {@link Delegate}.
   */
  public class BasicDelegate implements Delegate {
    /**
     * Each callback here does nothing; a subclass overrides only the ones it needs.
     */
    @Override
    public void onStateChanged(State state) {}

    @Override
    public void onVideoStarted() {}

    @Override
    public void onLocationChanged(Uri location, EventSource eventSource) {}

    @Override
    public void onLocationUnavailable(Uri location) {}

    @Override
    public void onMultipleLocationsAvailable(Uri query, List<Uri> candidates) {}

    @Override
    public void onCaptionStreamStateChanged(boolean connected) {}

    @Override
    public void onCaptionData(Caption caption) {}
  }

  private synchronized void onConnectionStatus(final State connectionState) {
    Log.d(TAG, "onConnectionStatus: " + connectionState);
    // A CONNECTED report means the device is acquired, so the caption stream is turned on first; a
    // failure is only logged. Any other state skips that step.
    boolean deviceAcquired = (connectionState == State.CONNECTED);
    if (deviceAcquired) {
      try {
        enableCaptionStream(true);
      } catch (MediaDeviceException e) {
        Log.w("Failed to enable caption stream.", e);
      }
    }

    // The delegate hears the state on the UI thread, after any work already posted.
    post(
        new Runnable() {
          @Override
          public void run() {
            mDelegate.onStateChanged(connectionState);
          }
        });

    // Sends the cached state once the service is CONNECTED.
    reportStateIfNeeded();
  }

  private void postStateChanged(final State state) {
    // Posts the state without the caption and report steps of onConnectionStatus(); it is used for
    // acquisition failures.
    post(
        new Runnable() {
          @Override
          public void run() {
            mDelegate.onStateChanged(state);
          }
        });
  }

  private synchronized void onSwitchingVideo(final String uri) {
    Log.d(TAG, "onSwitchingVideo(" + uri + ")");
    // A null URI is ignored.
    if (uri != null) {
      Log.d(
          TAG,
          "getHandler()="
              + getHandler()
              + ", visibility="
              + getVisibility()
              + ", windowVisibility="
              + getWindowVisibility());
      // Until the window is VISIBLE the URI is only saved; onWindowVisibilityChanged() plays it
      // later.
      if (getWindowVisibility() != VISIBLE) {
        Log.d(TAG, "window isn't attached yet; saving URI for later");
        // Played once the window becomes visible.
        mRequestedVideoUri = Uri.parse(uri);
      } else {
        post(
          new Runnable() {
            @Override
            public void run() {
              startVideoInternal(Uri.parse(uri));
            }
          });
      }
    }
  }

  private synchronized void onLocationEvent(final String uri, final boolean success, final EventSource eventSource) {
    Log.d(TAG, "onLocationEvent uri: " + uri + ", success? " + success);
    // The string is parsed on the UI thread. Only a successful event updates mCurrentLocation,
    // which start() logs; a failure leaves the previous location in place.
    post(
        new Runnable() {
          @Override
          public void run() {
            Uri location = Uri.parse(uri);
            if (success) {
              mCurrentLocation = location;
              mDelegate.onLocationChanged(location, eventSource);
            } else {
              mDelegate.onLocationUnavailable(location);
            }
          }
        });
  }

  private synchronized void onChooseLocation(
      final String request, final List<String> candidateStrings) {
    // The candidates are converted in order. An empty list gives the delegate an empty list, and
    // the request is passed back as a Uri.
    post(
        new Runnable() {

          @Override
          public void run() {
            ArrayList<Uri> candidateUris = new ArrayList<Uri>();
            for (String candidate : candidateStrings) {
              candidateUris.add(Uri.parse(candidate));
            }
            mDelegate.onMultipleLocationsAvailable(Uri.parse(request), candidateUris);
          }
        });
  }

  private synchronized void onCaptionStreamStatus(final boolean connected) {
    // Forwards the caption-stream status to the delegate on the UI thread.
    post(
        new Runnable() {

          @Override
          public void run() {
            mDelegate.onCaptionStreamStateChanged(connected);
          }
        });
  }

  private synchronized void onCaptionStreamData(final Caption caption) {
    // Forwards each caption to the delegate on the UI thread, in the order it arrived.
    post(
        new Runnable() {

          @Override
          public void run() {
            mDelegate.onCaptionData(caption);
          }
        });
  }

  public void enableCaptionStream(boolean enable) throws MediaDeviceException {
    // Throws unless isConnected(); a RemoteException from the service is wrapped in
    // MediaDeviceException.
    ensureConnected();
    try {
      mService.enableCaptionStream(enable);
    } catch (RemoteException e) {
      throw new MediaDeviceException(e);
    }
  }

  private void ensureConnected() throws MediaDeviceException {
    if (!isConnected()) {
      throw new MediaDeviceException("Not connected to a device.");
    }
  }

  public boolean isConnected() {
    // All three must hold: a service interface, the CONNECTED state, and a device reported by
    // onDeviceConnected(). A bound service with no acquired device is not connected.
    return mService != null && mServiceState == ServiceState.CONNECTED && mDeviceInfo != null;
  }

  /** Sets the delegate that hears this view's reports; null restores the default one. */
  public void setDelegate(Delegate delegate) {
    mDelegate = delegate != null ? delegate : mDefaultDelegate;
  }

  public void setLocation(Uri locationUri) throws MediaDeviceException {
    // The switch uses the state from before startConnecting() changed it. DISCONNECTED saves the
    // location and binds; CONNECTED sends it now; CONNECTING or DISCONNECTING saves it, and in
    // DISCONNECTING a CONNECT request is also recorded, so the location is replayed after
    // reconnecting.
    Log.d(TAG, "setLocation " + locationUri + ", state= " + mServiceState + ", mConnection= "
          + mConnection + ", mService= " + mService);
    ServiceState state = startConnecting();
    try {
      switch (state) {
      case DISCONNECTED:
        mRequestedLocation = locationUri;
        connectToService();
        break;
      case CONNECTED:
        mService.setLocation(locationUri.toString());
        break;
      default:
        mRequestedLocation = locationUri;
      }
    } catch (RemoteException e) {
      throw new MediaDeviceException(e);
    }
  }

  @Override
  public void setVideoURI(Uri uri) {
    // Video URIs come only from the service, through startVideoInternal(), which calls the
    // superclass method.
    throw new UnsupportedOperationException();
  }

  /**
   * Starts asynchronously all the necessary steps to play the video.
   */
  @Override
  public void start() {
    // If the service was DISCONNECTED, this only begins binding; video plays once the service
    // reports a URI through onVideoSwitched(). In every other state it resumes the current player
    // and tells the delegate.
    Log.d(TAG, "start(): mServiceState=" + mServiceState
          + ", isPlaying? " + isPlaying()
          + ", mCurrentLocation=" + mCurrentLocation
          + ", visibility=" + getVisibility()
          + ", mStartAfterResize=" + mStartAfterResize);
    if (mStartAfterResize) {
      Log.d(TAG, "Waiting to resize before starting playback.");
      return;
    }

    // startConnecting() also records a CONNECT request when the state is DISCONNECTING.
    ServiceState state = startConnecting();
    if (state == ServiceState.DISCONNECTED) {
      try {
        connectToService();
      } catch (RemoteException e) {
        Log.d(TAG, "RemoteException while connecting to service", e);
        setHasErrorCondition(true);
      }
    } else {
      super.start();
      mDelegate.onVideoStarted();
    }
  }

  /**
   * Stops playback from the video file and then disconnects from the device.
   */
  @Override
  public void stopPlayback() {
    // Clears any deferred start and stops the player. It disconnects only from CONNECTED; from
    // CONNECTING, startDisconnecting() records DISCONNECT, which onConnectedToService() carries
    // out.
    mStartAfterResize = false;
    stopVideo();
    ServiceState state = startDisconnecting();
    if (state == ServiceState.CONNECTED) {
      disconnectFromService();
    }
  }

  private void startVideoInternal(Uri uri) {
    Log.d(TAG, "startVideoInternal: uri=" + uri
          + ", mPlayerState=" + mPlayerState
          + ", visibility=" + getVisibility()
          + ", isPlaying?" + isPlaying());
    // STARTED with the same URI does nothing; a different URI stops the player and loads the new
    // one. STARTING only queues the URI for onPrepared(). STOPPED loads it directly. Example:
    // STARTED playing X, then Y arrives: stopVideo(), then Y is set and the state becomes
    // STARTING.
    if (mPlayerState == PlayerState.STARTED) {
      if (uri.equals(mCurrentVideoUri)) {
        // If uri didn't really change, just return.
        return;
      }
      stopVideo();
    }
    else if (mPlayerState == PlayerState.STARTING) {
      mRequestedVideoUri = uri;
      return;
    }
    mCurrentVideoUri = uri;
    // The queued URI is cleared now that it is handed to the player, so onPrepared() does not
    // replay it.
    mRequestedVideoUri = null;
    mPlayerState = PlayerState.STARTING;
    Log.d(TAG, "setting videoURI to " + mCurrentVideoUri);
    // The superclass methods are called because this class's own setVideoURI() throws.
    super.setVideoURI(mCurrentVideoUri);
    super.start();
  }

  private void stopVideo() {
    Log.d(TAG, "stopVideo(): mPlayerState=" + mPlayerState);
    mPlayerState = PlayerState.STOPPED;
    // Stops only the player through the superclass; this class's own stopPlayback() would also
    // disconnect from the service.
    super.stopPlayback();
  }

  /** Initializes {@link #KEY_ACTION_MAP}. */
  private static SparseArray<ActionEvent.Action> createKeyActionMap() {
    // ENTER, DPAD_CENTER and NUMPAD_ENTER all map to SELECT. BD_TOP_MENU and STB_MENU both map to
    // TOP_MENU. A later put() with the same key code would replace an earlier one.
    SparseArray<ActionEvent.Action> array = new SparseArray<>();

    array.put(KeyEvent.KEYCODE_DPAD_UP, ActionEvent.Action.UP);
    array.put(KeyEvent.KEYCODE_DPAD_DOWN, ActionEvent.Action.DOWN);
    array.put(KeyEvent.KEYCODE_DPAD_LEFT, ActionEvent.Action.LEFT);
    array.put(KeyEvent.KEYCODE_DPAD_RIGHT, ActionEvent.Action.RIGHT);
    array.put(KeyEvent.KEYCODE_DPAD_CENTER, ActionEvent.Action.SELECT);
    array.put(KeyEvent.KEYCODE_ENTER, ActionEvent.Action.SELECT);
    array.put(KeyEvent.KEYCODE_ESCAPE, ActionEvent.Action.CANCEL);

    array.put(KeyEvent.KEYCODE_CHANNEL_UP, ActionEvent.Action.CHANNEL_UP);
    array.put(KeyEvent.KEYCODE_CHANNEL_DOWN, ActionEvent.Action.CHANNEL_DOWN);
    array.put(KeyEvent.KEYCODE_PAGE_UP, ActionEvent.Action.PAGE_UP);
    array.put(KeyEvent.KEYCODE_PAGE_DOWN, ActionEvent.Action.PAGE_DOWN);

    array.put(KeyEvent.KEYCODE_0, ActionEvent.Action.NUM_0);
    array.put(KeyEvent.KEYCODE_1, ActionEvent.Action.NUM_1);
    array.put(KeyEvent.KEYCODE_2, ActionEvent.Action.NUM_2);
    array.put(KeyEvent.KEYCODE_3, ActionEvent.Action.NUM_3);
    array.put(KeyEvent.KEYCODE_4, ActionEvent.Action.NUM_4);
    array.put(KeyEvent.KEYCODE_5, ActionEvent.Action.NUM_5);
    array.put(KeyEvent.KEYCODE_6, ActionEvent.Action.NUM_6);
    array.put(KeyEvent.KEYCODE_7, ActionEvent.Action.NUM_7);
    array.put(KeyEvent.KEYCODE_8, ActionEvent.Action.NUM_8);
    array.put(KeyEvent.KEYCODE_9, ActionEvent.Action.NUM_9);
    array.put(KeyEvent.KEYCODE_PERIOD, ActionEvent.Action.DELIMITER_PERIOD);
    array.put(KeyEvent.KEYCODE_MINUS, ActionEvent.Action.DELIMITER_DASH);

    array.put(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, ActionEvent.Action.PLAY_PAUSE);
    array.put(KeyEvent.KEYCODE_MEDIA_STOP, ActionEvent.Action.STOP);

    array.put(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, ActionEvent.Action.FAST_FORWARD);
    array.put(KeyEvent.KEYCODE_MEDIA_REWIND, ActionEvent.Action.REWIND);
    array.put(KeyEvent.KEYCODE_MEDIA_NEXT, ActionEvent.Action.SKIP_FORWARD);
    array.put(KeyEvent.KEYCODE_MEDIA_PREVIOUS, ActionEvent.Action.SKIP_BACK);
    array.put(KeyEvent.KEYCODE_MEDIA_RECORD, ActionEvent.Action.RECORD);
    array.put(KeyEvent.KEYCODE_MEDIA_PLAY, ActionEvent.Action.PLAY);
    array.put(KeyEvent.KEYCODE_MEDIA_PAUSE, ActionEvent.Action.PAUSE);
    array.put(KeyEvent.KEYCODE_MEDIA_EJECT, ActionEvent.Action.EJECT);

    array.put(KeyEvent.KEYCODE_INFO, ActionEvent.Action.INFO);
    array.put(KeyEvent.KEYCODE_PROG_BLUE, ActionEvent.Action.PROG_BLUE);
    array.put(KeyEvent.KEYCODE_PROG_GREEN, ActionEvent.Action.PROG_GREEN);
    array.put(KeyEvent.KEYCODE_PROG_RED, ActionEvent.Action.PROG_RED);
    array.put(KeyEvent.KEYCODE_PROG_YELLOW, ActionEvent.Action.PROG_YELLOW);

    // lookupKeyEventInternal() returns the platform constant with this name when KeyEvent has one,
    // and the given fallback code otherwise.
    array.put(lookupKeyEventInternal("KEYCODE_AUDIO", 1000004), ActionEvent.Action.AUDIO);
    array.put(KeyEvent.KEYCODE_CAPTIONS, ActionEvent.Action.CAPTIONS);
    array.put(lookupKeyEventInternal("KEYCODE_BD_TOP_MENU", 1000015), ActionEvent.Action.TOP_MENU);
    array.put(
        lookupKeyEventInternal("KEYCODE_BD_POPUP_MENU", 1000016), ActionEvent.Action.POPUP_MENU);
    array.put(lookupKeyEventInternal("KEYCODE_STB_MENU", 1000003), ActionEvent.Action.TOP_MENU);

    array.put(KeyEvent.KEYCODE_POUND, ActionEvent.Action.SYMBOL_POUND);
    array.put(KeyEvent.KEYCODE_STAR, ActionEvent.Action.SYMBOL_ASTERISK);

    array.put(KeyEvent.KEYCODE_TAB, ActionEvent.Action.RECALL);
    array.put(KeyEvent.KEYCODE_DEL, ActionEvent.Action.DELETE);

    // Keys with no known code are reported as GENERIC.
    array.put(KeyEvent.KEYCODE_UNKNOWN, ActionEvent.Action.GENERIC);
    array.put(KeyEvent.KEYCODE_NUMPAD_ENTER, ActionEvent.Action.SELECT);

    // Numpad symbol keys.
    array.put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, ActionEvent.Action.SYMBOL_ASTERISK);
    array.put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, ActionEvent.Action.DELIMITER_DASH);

    return array;
  }

  /** Initializes {@link #ALT_KEY_ACTION_MAP}. */
  private static final SparseArray<ActionEvent.Action> createAltKeyActionMap() {
    // Uses the same key codes as KEY_ACTION_MAP but with different actions, so fast forward and
    // rewind skip, and page up and down change channel.
    SparseArray<ActionEvent.Action> map = new SparseArray<>();

    // Fast forward/rewind skip while the ALT key is held.
    map.put(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, ActionEvent.Action.SKIP_FORWARD);
    map.put(KeyEvent.KEYCODE_MEDIA_REWIND, ActionEvent.Action.SKIP_BACK);

    // Page up/down switch channels while the ALT key is held.
    map.put(KeyEvent.KEYCODE_PAGE_UP, ActionEvent.Action.CHANNEL_UP);
    map.put(KeyEvent.KEYCODE_PAGE_DOWN, ActionEvent.Action.CHANNEL_DOWN);
    return map;
  }

  /** Initializes {@link #CHAR_ACTION_MAP}. */
  private static final SparseArray<ActionEvent.Action> createCharActionMap() {
    // Covers the two symbols that may arrive as characters rather than as KEYCODE_POUND or
    // KEYCODE_STAR.
    SparseArray<ActionEvent.Action> map = new SparseArray<>();

    map.put((int) '#', ActionEvent.Action.SYMBOL_POUND);
    map.put((int) '*', ActionEvent.Action.SYMBOL_ASTERISK);

    return map;
  }

  /** Initializes {@link #NUM_LOCK_KEY_ACTION_MAP}. */
  private static SparseArray<ActionEvent.Action> createNumLockKeyActionMap() {
    // Numpad keys give the same actions as the main-row digits and the period key.
    SparseArray<ActionEvent.Action> map = new SparseArray<>();
    // Mapping for the NUMPAD keys
    map.put(KeyEvent.KEYCODE_NUMPAD_0, ActionEvent.Action.NUM_0);
    map.put(KeyEvent.KEYCODE_NUMPAD_1, ActionEvent.Action.NUM_1);
    map.put(KeyEvent.KEYCODE_NUMPAD_2, ActionEvent.Action.NUM_2);
    map.put(KeyEvent.KEYCODE_NUMPAD_3, ActionEvent.Action.NUM_3);
    map.put(KeyEvent.KEYCODE_NUMPAD_4, ActionEvent.Action.NUM_4);
    map.put(KeyEvent.KEYCODE_NUMPAD_5, ActionEvent.Action.NUM_5);
    map.put(KeyEvent.KEYCODE_NUMPAD_6, ActionEvent.Action.NUM_6);
    map.put(KeyEvent.KEYCODE_NUMPAD_7, ActionEvent.Action.NUM_7);
    map.put(KeyEvent.KEYCODE_NUMPAD_8, ActionEvent.Action.NUM_8);
    map.put(KeyEvent.KEYCODE_NUMPAD_9, ActionEvent.Action.NUM_9);

    map.put(KeyEvent.KEYCODE_NUMPAD_DOT, ActionEvent.Action.DELIMITER_PERIOD);
    return map;
  }

  private static int lookupKeyEventInternal(java.lang.String fieldName, int defaultValue) {
    // Reads a public static field by name. Any failure, whether the field is missing, cannot be
    // read or cannot be cast, is logged, and the fallback code is returned.
    try {
      Field keyCodeField = KeyEvent.class.getField(fieldName);
      if (keyCodeField != null) {
        // A null target reads the static value.
        return (Integer) keyCodeField.get(null);
      }
    } catch (Exception e) {
      Log.w(TAG, "Failed to access field " + fieldName, e);
    }
    return defaultValue;
  }

  private ServiceState startConnecting() {
    // Returns the previous state so callers can branch on it. DISCONNECTED becomes CONNECTING;
    // DISCONNECTING records CONNECT for later; CONNECTING and CONNECTED are left as they are.
    ServiceState oldServiceState = mServiceState;
    if (mServiceState == ServiceState.DISCONNECTED) {
      mServiceState = ServiceState.CONNECTING;
    } else if (mServiceState == ServiceState.DISCONNECTING) {
      mServiceStateRequest = ServiceStateRequest.CONNECT;
    }
    return oldServiceState;
  }

  private ServiceState startDisconnecting() {
    // Mirrors startConnecting(). CONNECTED becomes DISCONNECTING; CONNECTING records DISCONNECT
    // for later; the other states are left as they are.
    ServiceState oldServiceState = mServiceState;
    if (mServiceState == ServiceState.CONNECTED) {
      mServiceState = ServiceState.DISCONNECTING;
    } else if (mServiceState == ServiceState.CONNECTING) {
      mServiceStateRequest = ServiceStateRequest.DISCONNECT;
    }
    return oldServiceState;
  }

  private boolean shouldBeConnected() {
    boolean shouldBeConnected = false;
    // The state is set to CONNECTING before returning true, so a later startConnecting() sees a
    // connection in progress and does not bind a second time.
    if (mServiceStateRequest == ServiceStateRequest.CONNECT
        && mServiceState == ServiceState.DISCONNECTED) {
      mServiceState = ServiceState.CONNECTING;
      shouldBeConnected = true;
    }
    // Reset the state requested in either case - whether it has been a request to CONNECT or
    // disconnect, we've already checked it.
    mServiceStateRequest = ServiceStateRequest.NONE;
    return shouldBeConnected;
  }

  private boolean shouldBeDisconnected() {
    boolean shouldBeDisconnected = false;
    // The state is set to DISCONNECTING before returning true; DISCONNECT requests are ignored
    // unless the service is CONNECTED.
    if (mServiceStateRequest == ServiceStateRequest.DISCONNECT
        && mServiceState == ServiceState.CONNECTED) {
      mServiceState = ServiceState.DISCONNECTING;
      shouldBeDisconnected = true;
    }
    // Reset the state requested in either case - whether it has been a request to CONNECT or
    // disconnect, we've already checked it.
    mServiceStateRequest = ServiceStateRequest.NONE;
    return shouldBeDisconnected;
  }

  private void buildErrorIcon() {
    // Builds a 12-point cross centred in the view, reaching 6 * dim from the centre, where dim is
    // the shorter side divided by 32 in integer division. Example: 640x480 gives dim 15, centre
    // (320, 240), and a cross reaching 90 px each way. A side under 32 px gives dim 0 and an empty
    // shape.
    int width = getWidth();
    int height = getHeight();
    int smaller = width < height ? width : height;
    int dim = smaller / 32;
    int x = width / 2;
    int y = height / 2;

    int dim2 = dim * 2;
    int dim4 = dim * 4;
    mErrorPath = new Path();

    // Starts at the inner notch above the centre, then goes round the arms clockwise: top right,
    // right, bottom right, bottom left, left, top left.
    y -= dim2;
    mErrorPath.moveTo(x, y);

    x += dim4;
    y -= dim4;
    mErrorPath.lineTo(x, y);

    x += dim2;
    y += dim2;
    mErrorPath.lineTo(x, y);

    x -= dim4;
    y += dim4;
    mErrorPath.lineTo(x, y);

    // Goes out along the bottom-right arm. The path is never closed explicitly; filling it with
    // the default paint style joins the last point back to the first.
    x += dim4;
    y += dim4;
    mErrorPath.lineTo(x, y);

    x -= dim2;
    y += dim2;
    mErrorPath.lineTo(x, y);

    x -= dim4;
    y -= dim4;
    mErrorPath.lineTo(x, y);

    x -= dim4;
    y += dim4;
    mErrorPath.lineTo(x, y);

    x -= dim2;
    y -= dim2;
    mErrorPath.lineTo(x, y);

    x += dim4;
    y -= dim4;
    mErrorPath.lineTo(x, y);

    x -= dim4;
    y -= dim4;
    mErrorPath.lineTo(x, y);

    x += dim2;
    y -= dim2;
    mErrorPath.lineTo(x, y);
  }

  private void setHasErrorCondition(boolean hasError) {
    // Acts only on a change. setWillNotDraw(false) lets onDraw() paint the icon, and invalidate()
    // repaints at once.
    if (mHasErrorCondition != hasError) {
      mHasErrorCondition = hasError;
      setWillNotDraw(!mHasErrorCondition);
      invalidate();
    }
  }

  private void clearErrorCondition() {
    // Posted, so the flag changes on the UI thread in order with other posted work.
    post(new Runnable() {

      @Override
      public void run() {
        setHasErrorCondition(false);
      }
    });
  }

  private void setErrorCondition() {
    // Posted, so the flag changes on the UI thread; connectToService() uses it when bindService()
    // throws.
    post(new Runnable() {

      @Override
      public void run() {
        setHasErrorCondition(true);
      }
    });
  }
}
