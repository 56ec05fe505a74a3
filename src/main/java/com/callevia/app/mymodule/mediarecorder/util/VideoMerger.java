/*
 * Reads every segment with mp4parser, sorts its tracks by handler type, joins each kind with
 * AppendTrack and writes one MP4.
 */
package com.callevia.app.mymodule.mediarecorder.util;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins recorded MP4 segments into one MP4 file.
 */
public class VideoMerger {

    /**
     * Appends the video tracks of the segments, in list order, into one video track, and the audio
     * tracks into one audio track, then writes the result to outputPath.
     */
    public static void mergeVideos(List<String> paths, String outputPath) throws IOException {
        List<Track> videoTracks = new ArrayList<Track>();
        List<Track> audioTracks = new ArrayList<Track>();
        for (String path : paths) {
            for (Track track : MovieCreator.build(path).getTracks()) {
                // "vide" and "soun" are the MP4 handler types for video and sound; any other track
                // is dropped.
                if ("vide".equals(track.getHandler())) {
                    // A segment with two video tracks adds both, one after the other.
                    videoTracks.add(track);
                } else if ("soun".equals(track.getHandler())) {
                    audioTracks.add(track);
                }
            }
        }

        Movie result = new Movie();
        // A kind with no tracks is left out, so an empty list yields a movie with no tracks.
        if (!videoTracks.isEmpty()) {
            result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
        }
        if (!audioTracks.isEmpty()) {
            result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
        }

        Container container = new DefaultMp4Builder().build(result);
        FileOutputStream out = new FileOutputStream(outputPath);
        try {
            // The finally block closes the file even when writing fails; a failure may leave a
            // partial file at outputPath.
            container.writeContainer(out.getChannel());
        } finally {
            out.close();
        }
    }
}
