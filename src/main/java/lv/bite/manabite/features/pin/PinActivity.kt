/*
 * Activity for the PIN screen that plays a looping raw video on a TextureView next to
 * BaseCheckPinViewModel. onCreate casts the view model and binding, then attaches a
 * SurfaceTextureListener. When the texture becomes available, any earlier player is released and a
 * new MediaPlayer renders into a Surface that wraps the texture. onPause and onResume pause and
 * restart playback, and the player is released when either the texture or the activity is
 * destroyed.
 */
package lv.bite.manabite.features.pin

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import app.binding.PaymentDetailsBindingBase
import lv.bite.manabite.base.BaseViewModelActivity
import app.checkpin.BaseCheckPinViewModel
import lt.bite.manobite.R

open class PinActivity : BaseViewModelActivity() {

    companion object {
        private const val TAG = "PinActivity"
    }

    private lateinit var pinViewModel: BaseCheckPinViewModel
    private lateinit var pinViewDataBinding: PaymentDetailsBindingBase

    /**
     * Null until the texture is available and again after release; every use goes through ?., so
     * lifecycle calls made at those times do nothing.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Released only in onSurfaceTextureDestroyed, not in destroyMediaPlayer, so it can outlive a
     * player that is replaced.
     */
    private var videoSurface: Surface? = null

    override fun getViewModelClass(): Class<*> {
        return BaseCheckPinViewModel::class.java
    }

    override fun onConnectionLost() {
        pinViewModel.showMessage("general_message_internet_lost")
    }

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pin
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")

        initBindings()
        // initVideoView reads the binding, so it has to follow initBindings.
        initVideoView()
    }

    private fun initBindings() {
        logger.debug(TAG, "initialize()")

        pinViewModel = viewModel as BaseCheckPinViewModel
        pinViewDataBinding = viewDataBinding as PaymentDetailsBindingBase
    }

    private fun initVideoView() {
        logger.debug(TAG, "initVideoView()")

        pinViewDataBinding.videoTexture.surfaceTextureListener = surfaceListener
    }

    private fun createMediaPlayer(surfaceTexture: SurfaceTexture) {
        logger.debug(TAG, "createMediaPlayer()")
        // MediaPlayer.create returns null on failure, so the ?. calls below are skipped. Any
        // exception is caught and ignored, and the screen continues without video.
        try {
            mediaPlayer = MediaPlayer.create(this, R.raw.pin_video)
            videoSurface = Surface(surfaceTexture)
            mediaPlayer?.setSurface(videoSurface)
            mediaPlayer?.isLooping = true
            mediaPlayer?.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            mediaPlayer?.setOnPreparedListener { it.start() }
            // create returns an already prepared player, so this call starts playback directly.
            mediaPlayer?.start()
        }
        catch (exception: Exception) {}
    }

    private fun destroyMediaPlayer() {
        logger.debug(TAG, "destroyMediaPlayer()")
        mediaPlayer?.let {
            it.stop()
            it.release()
        }
        // Clearing the field makes the later pause, start and destroy calls do nothing until a new
        // player is created.
        mediaPlayer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyMediaPlayer()
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        // If the texture is not ready yet, this does nothing; playback then begins in
        // createMediaPlayer.
        mediaPlayer?.start()
    }

    override fun getScreenName(): String {
        return TAG
    }

    /**
     * Property initializers run at construction, so the listener already exists when onCreate
     * calls initVideoView, even though it is declared further down.
     */
    private val surfaceListener = VideoSurfaceListener()

    private inner class VideoSurfaceListener : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            // Releasing first keeps a repeated availability callback from leaving an earlier
            // player running unreleased.
            destroyMediaPlayer()
            createMediaPlayer(surface)
        }

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // The player and its Surface are released here; returning true lets TextureView
            // release the SurfaceTexture itself.
            destroyMediaPlayer()
            videoSurface?.release()
            videoSurface = null
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }
}
