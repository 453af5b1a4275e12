// Stand-in for the YouTube Android Player API's support fragment (not served here). It plays
// nothing: its view, a TextView, names what was loaded ("video: <id>" or "playlist: <id>").
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Gives one player per fragment. A blank developer key fails initialisation.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private Player player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        if (player != null) {
            view.setText(player.shown);
        }
        return view;
    }

    /**
     * Answers at once: onInitializationFailure for a blank key, else onInitializationSuccess.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.trim().isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INVALID_DEVELOPER_KEY);
            return;
        }
        if (player == null) {
            player = new Player();
        }
        listener.onInitializationSuccess(this, player, false);
    }

    private class Player implements YouTubePlayer {

        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;
        private int fullscreenControlFlags;
        private boolean fullscreen;
        private String shown = "";

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            // The flags are only stored and nothing in this stub reads them, so
            // FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE never switches to fullscreen on
            // rotation, unlike the YouTube player, which goes fullscreen in landscape when that
            // flag is set.
            fullscreenControlFlags |= flag;
        }

        /**
         * Tells the listener only when the state changes.
         */
        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen) {
                return;
            }
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void loadVideo(String videoId) {
            load("video", videoId);
        }

        @Override
        public void loadPlaylist(String playlistId) {
            load("playlist", playlistId);
        }

        private void load(String kind, String id) {
            if (stateListener != null) {
                stateListener.onLoading();
            }
            if (id == null || id.trim().isEmpty()) {
                if (stateListener != null) {
                    stateListener.onError(ErrorReason.NOT_PLAYABLE);
                }
                return;
            }
            shown = kind + ": " + id;
            if (getView() instanceof TextView) {
                ((TextView) getView()).setText(shown);
            }
            if (stateListener != null) {
                stateListener.onLoaded(id);
            }
        }
    }
}
