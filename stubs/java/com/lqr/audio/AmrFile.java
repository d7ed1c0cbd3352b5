package com.lqr.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Part of the LQRAudioRecord stand-in: AMR-NB files (header "#!AMR\n", one frame per 20 ms).
final class AmrFile {
    static final byte[] HEADER = "#!AMR\n".getBytes();
    // frame payload sizes by frame type 0..15 (without the 1-byte frame header)
    private static final int[] FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
    private static final byte NO_DATA_FRAME = 0x7C; // frame type 15, quality bit set

    private AmrFile() {
    }

    /** Writes an AMR-NB file of the given length whose frames carry no sound. */
    static void writeSilence(File file, long millis) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(HEADER);
            byte[] frames = new byte[(int) Math.max(1, millis / 20)];
            java.util.Arrays.fill(frames, NO_DATA_FRAME);
            out.write(frames);
        } finally {
            out.close();
        }
    }

    /** Length in ms of the AMR-NB stream, or -1 when it is not AMR-NB. */
    static long durationMillis(InputStream in) throws IOException {
        byte[] head = new byte[HEADER.length];
        int got = 0;
        while (got < head.length) {
            int n = in.read(head, got, head.length - got);
            if (n < 0) return -1;
            got += n;
        }
        if (!java.util.Arrays.equals(head, HEADER)) return -1;
        long frames = 0;
        int b;
        while ((b = in.read()) >= 0) {
            int skip = FRAME_BYTES[(b >> 3) & 0x0F];
            while (skip > 0) {
                long n = in.skip(skip);
                if (n <= 0) {
                    if (in.read() < 0) return frames * 20;
                    n = 1;
                }
                skip -= n;
            }
            frames++;
        }
        return frames * 20;
    }
}
