/*
 * A quality picker for a player's DefaultTrackSelector. createForTrackSelector stores the selector
 * and a dismiss listener in fields. onCreateDialog turns videoTracks into labels with "Auto"
 * first, the click handler rewrites the selector's video overrides, and onDismiss forwards to the
 * listener. willHaveContent lets a caller skip the dialog when there is nothing to list.
 */
package com.dravanix.ntv.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists "Auto" and the qualities of the current video tracks. A choice is applied to the track
 * selector as a video override ("Auto" clears it), and the dialog closes.
 */
public class TrackSelectionDialog extends AppCompatDialogFragment {

    /**
     * Set only by createForTrackSelector and not saved in the arguments, so a fragment the system
     * recreates has both fields null.
     */
    private DefaultTrackSelector trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * True when the track selector's current tracks include at least one video track.
     */
    public static boolean willHaveContent(DefaultTrackSelector trackSelector) {
        return !videoTracks(trackSelector).isEmpty();
    }

    public static TrackSelectionDialog createForTrackSelector(DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    /**
     * Each video track of the current mapping, as the override that would select it alone.
     */
    private static List<TrackSelectionOverride> videoTracks(DefaultTrackSelector trackSelector) {
        List<TrackSelectionOverride> tracks = new ArrayList<>();
        // The mapped info is null while no selection is active, and that also yields an empty
        // list.
        MappingTrackSelector.MappedTrackInfo info = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        if (info == null) {
            return tracks;
        }
        for (int renderer = 0; renderer < info.getRendererCount(); renderer++) {
            if (info.getRendererType(renderer) != C.TRACK_TYPE_VIDEO) {
                continue;
            }
            TrackGroupArray groups = info.getTrackGroups(renderer);
            for (int g = 0; g < groups.length; g++) {
                TrackGroup group = groups.get(g);
                for (int t = 0; t < group.length; t++) {
                    // One override per track, each naming a single index; a group of three tracks
                    // gives three entries.
                    tracks.add(new TrackSelectionOverride(group, t));
                }
            }
        }
        return tracks;
    }

    /**
     * The size when known, else the bitrate, else the track's number.
     */
    private static String label(Format format, int number) {
        if (format.width > 0 && format.height > 0) {
            return format.width + " × " + format.height;
        } else if (format.bitrate != Format.NO_VALUE) {
            // Integer division drops the remainder; for example, 2,499,999 bps shows as "2499
            // kbps".
            return (format.bitrate / 1000) + " kbps";
        }
        return "Track " + number;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<TrackSelectionOverride> tracks = videoTracks(trackSelector);
        // Slot 0 holds Auto, so track i is labeled at i + 1.
        String[] labels = new String[tracks.size() + 1];
        labels[0] = "Auto";
        // Stays 0 (Auto) unless a current override equals one of the listed tracks; the last such
        // match wins.
        int checked = 0;
        for (int i = 0; i < tracks.size(); i++) {
            TrackSelectionOverride track = tracks.get(i);
            // get(0) is the override's only index, as built in videoTracks.
            labels[i + 1] = label(track.mediaTrackGroup.getFormat(track.trackIndices.get(0)), i + 1);
            // trackSelector is non-null here, because videoTracks returns an empty list for a null
            // selector and the loop then never runs.
            if (track.equals(trackSelector.getParameters().overrides.get(track.mediaTrackGroup))) {
                checked = i + 1;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("Quality")
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    // Null only when the fragment was restored without its selector.
                    if (trackSelector != null) {
                        // All video overrides are cleared first, so at most one remains and Auto
                        // leaves the choice to the selector.
                        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters()
                                .clearOverridesOfType(C.TRACK_TYPE_VIDEO);
                        if (which > 0) {
                            // which counts Auto as 0, so which 2 picks tracks.get(1).
                            builder.addOverride(tracks.get(which - 1));
                        }
                        trackSelector.setParameters(builder);
                    }
                    // Dismissing also runs onDismiss below, which tells the caller's listener.
                    dialog.dismiss();
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
