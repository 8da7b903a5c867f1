/*
 * Splits a GIF byte stream into frame bitmaps by rewrapping each image block as a standalone
 * one-image GIF for BitmapFactory. decode reads the whole stream, parses the logical screen
 * descriptor and walks blocks until the trailer. A graphic control extension sets disposal and
 * delay for the next image, and other extensions are skipped by size. composeFrame joins the
 * screen descriptor, the latest control block, the image block and a trailer, decodes them and
 * draws the result over the previous frame. Frames and their delays are kept in a list that
 * getFrame reads modulo the frame count.
 */
package com.bytedance.android.ad.security.adlp.gif;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.bytedance.android.ad.security.adlp.files.FileUtils2;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GifDecoder {

    private static final String TAG = "a";
    /**
     * Logical screen size; composites are created at this size, and images of a different size get
     * transparency turned on.
     */
    protected int width, height;
    private LogicalScreenDescriptor screenDescriptor;
    private GraphicControlExtension graphicControl;
    private ImageDescriptor imageDescriptor;

    private final GifDecoder self = this;
    /**
     * 0 after reset and 2 for a null stream; a signature mismatch returns 1 without storing it.
     */
    protected int status;

    protected int frameCount;

    /**
     * Disposal method for the pending image. A parsed 0 is stored as 1, and advanceFrame moves the
     * value to prevDisposal.
     */
    protected int disposal = 0;
    protected int prevDisposal = 0;
    protected int delay = 0;

    protected Bitmap currentFrame;
    protected Bitmap previousFrame;
    protected ArrayList<FrameData> frames;

    /**
     * Read offset into the stream bytes; each block parser starts here, and the loop advances it
     * by the block's size.
     */
    private int position = 0;

    public Bitmap getFirstFrame() {
        return getFrame(0);
    }

    /**
     * The index wraps, e.g. with 4 frames n = 6 returns frame 2; before any frame exists it
     * returns null.
     */
    public Bitmap getFrame(int n) {
        if (frameCount <= 0) {
            return null;
        }

        n = (n % frameCount);

        return frames.get(n).image;
    }

    /**
     * Returns 1 when the first three bytes are not "GIF" and 2 for a null stream; otherwise it
     * returns the status. Reading past the end of truncated data becomes an IOException wrapping
     * the IndexOutOfBoundsException, and an unknown block or extension type throws a plain
     * IOException.
     */
    public int decode(final InputStream src) throws IOException {
        reset();

        if (src != null) {
            final byte[] data = FileUtils2.readBytes(src);

            try {
                screenDescriptor = new LogicalScreenDescriptor(data,
                        position);
                position += screenDescriptor.size;
                width = screenDescriptor.getWidth();
                height = screenDescriptor.getHeight();

                // The descriptor is parsed before this check, so non-GIF input shorter than 13
                // bytes ends in IOException rather than 1.
                if (!screenDescriptor.getSignature().equals("GIF")) {
                    return 1;
                }

                while (data[position] != 0x3b) { // Trailer
                    if (data[position] == 0x2c) {// Image Descriptor
                        imageDescriptor = new ImageDescriptor(data, position);
                        position += imageDescriptor.size;
                        frameCount++;

                        // Disposal 3 makes the base the frame shown before the previous one. With
                        // frameCount 4, n is 2 and the base is frame 1. For the second image n is
                        // 0, so there is no base.
                        if (prevDisposal > 0
                                && prevDisposal == 3) {
                            int n = frameCount - 2;
                            if (n > 0) {
                                previousFrame = getFrame(n - 1);
                            } else {
                                previousFrame = null;
                            }
                        }

                        // composeFrame draws over previousFrame, which advanceFrame sets to this
                        // new frame, so each image sits on the one before unless the branch above
                        // replaced the base.
                        currentFrame = composeFrame();
                        frames.add(new FrameData(currentFrame, delay));
                        advanceFrame();
                    } else if (data[position] == 0x21) { // Extension

                        // Java bytes are signed, so the labels commented below compare as negative
                        // numbers.
                        if (data[position + 1] == -7) { // Gif Control Extension
                            graphicControl = new GraphicControlExtension(data,
                                    position);
                            position += graphicControl.size;

                            disposal = graphicControl.getDisposalMethod();
                            if (disposal == 0) {
                                disposal = 1;
                            }
                            // The GIF delay is in hundredths of a second, so a stored 5 becomes 50
                            // ms.
                            delay = graphicControl.getDelay() * 10;
                        } else if (data[position + 1] == -1) { // Application Extension
                            ApplicationExtension applicationExtension = new ApplicationExtension(
                                    data, position);
                            position += applicationExtension.size;
                        } else if (data[position + 1] == -2) { // Comment Extension
                            CommentExtension commentExtension = new CommentExtension(
                                    data, position);
                            position += commentExtension.size;
                        } else if (data[position + 1] == 1) { // Plain Text Extension
                            PlainTextExtension plainTextExtension = new PlainTextExtension(
                                    data, position);
                            position += plainTextExtension.size;
                        } else {
                            throw new IOException();
                        }
                    } else {
                        throw new IOException();
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                throw new IOException(e);
            }
        } else {
            status = 2;
        }

        return status;
    }

    protected void reset() {
        status = 0;
        frameCount = 0;
        position = 0;
        previousFrame = null;
        graphicControl = null;
        frames = new ArrayList<FrameData>();
    }

    /**
     * Runs after each image. The disposal just used becomes prevDisposal for the next image, and
     * disposal and delay are cleared, so an image without its own control block gets delay 0.
     * graphicControl is kept, so its bytes are replayed for later images.
     */
    protected void advanceFrame() {
        prevDisposal = disposal;
        previousFrame = currentFrame;
        disposal = 0;
        delay = 0;
    }

    /**
     * Returns null on an IOException. If BitmapFactory cannot decode the block, it returns the
     * previous frame, or null when there is none.
     */
    @SuppressLint("NewApi")
    private Bitmap composeFrame() {
        Canvas canvas = null;
        Bitmap frame = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            os.write(screenDescriptor.data);
            if (graphicControl != null) {
                // When the image size differs from the screen and the transparency bit is clear,
                // the bit is set in graphicControl's own copy, so the change also carries to later
                // images that reuse that block.
                if ((width != imageDescriptor.getWidth() || height != imageDescriptor.getHeight()) &&
                        graphicControl.isTransparent() == 0) {
                    graphicControl.enableTransparency();
                }

                os.write(graphicControl.data);
            }

            os.write(imageDescriptor.data);
            // The trailer closes the one-image GIF so BitmapFactory gets a complete file.
            os.write(0x3b);
            os.flush();

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inMutable = true;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            frame = BitmapFactory.decodeStream(new BufferedInputStream(
                    new ByteArrayInputStream(os.toByteArray())));

            if (frame != null) {
                if (previousFrame != null) {
                    // The previous frame is drawn first and the new image second, both at the
                    // origin, so the new image covers the old where they overlap.
                    Bitmap composed = Bitmap.createBitmap(width, height,
                            Bitmap.Config.RGB_565);
                    canvas = new Canvas(composed);

                    canvas.drawBitmap(previousFrame, 0, 0, null);
                    canvas.drawBitmap(frame, 0, 0, null);
                    frame = composed;
                }
            } else {
                if (previousFrame != null) {
                    frame = previousFrame;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            frame = null;
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return frame;
    }

    /**
     * Pairs a frame with its delay in milliseconds; getFrame returns only the image.
     */
    private static class FrameData {
        public Bitmap image;
        public int delay;

        public FrameData(Bitmap image, int delay) {
            this.image = image;
            this.delay = delay;
        }
    }

    /**
     * Returns uppercase hex of exactly length digits, padded with leading zeros or cut to the last
     * digits. For example, (5, 2) gives "05" and (0x1AB, 2) gives "AB".
     */
    private static String toPaddedHex(int decimal, int length) {
        String hex = Integer.toHexString(decimal).toUpperCase();

        if (hex.length() < length) {
            while (hex.length() < length) {
                hex = "0" + hex;
            }
        } else if (hex.length() > length) {
            hex = hex.substring(hex.length() - length);
        }

        return hex;
    }

    /**
     * Copies the 13-byte header and screen descriptor plus any global color table. With the table
     * flag set and size bits 7, the table adds 3 * 2^8 = 768 bytes, for 781 in total.
     */
    private class LogicalScreenDescriptor {
        public byte[] data;
        public int size;

        public LogicalScreenDescriptor(byte[] source, int offset) {
            int packedField = source[offset + 10]; // Packed Fields

            boolean gct = (packedField & 0x80) != 0; // 1 : global color table
            // flag
            int gctSize = packedField & 0x7; // 3 Bits

            size = 13;

            if (gct) {
                size += (3 * Math.pow(2, gctSize + 1));
            }

            data = new byte[size];
            System.arraycopy(source, offset, data, 0, size);
        }

        public String getSignature() {
            return new String(data, 0, 3);
        }

        /**
         * The value is little-endian, so bytes 0x40 then 0x01 give 0x0140 = 320.
         */
        public int getWidth() {
            return (data[7] & 0xFF) << 8 | (data[6] & 0xFF);
        }

        public int getHeight() {
            return (data[9] & 0xFF) << 8 | (data[8] & 0xFF);
        }
    }

    /**
     * A fixed 8-byte block whose byte 3 packs 3 reserved bits, 3 disposal bits, a user-input bit
     * and a transparency bit; the delay sits in bytes 4 and 5, little-endian.
     */
    private class GraphicControlExtension {
        public byte[] data;
        public int size = 8;

        public GraphicControlExtension(byte[] source, int offset) {
            data = new byte[size];
            System.arraycopy(source, offset, data, 0, size);
        }

        public int getReserved() {
            return (data[3] & 0xE0) >> 5; // 3 Bits
        }

        public int getDisposalMethod() {
            return (data[3] & 0x1C) >> 2; // 3 Bits
        }

        public int isUserInput() {
            return (data[3] & 0x02) >> 1; // 1 Bit
        }

        public int isTransparent() {
            return data[3] & 0x01; // 1 Bit
        }

        public int getDelay() {
            return (data[5] & 0xFF) << 8 | (data[4] & 0xFF);
        }

        /**
         * Rebuilds the packed byte with the transparency bit set and the other fields kept. For
         * example, disposal 2 with no other flags gives 0b1001 = 0x09.
         */
        public void enableTransparency() {
            int packed = (getReserved() << 5) | (getDisposalMethod() << 2) | (isUserInput() << 1)
                    | 1;

            String hex = toPaddedHex(packed, 2);

            data[3] = (byte) Integer.parseInt(hex, 16);
        }
    }

    /**
     * After 14 fixed bytes comes a chain of sub-blocks, each prefixed by its length, ending at a
     * zero byte that size also counts. One 3-byte sub-block gives 14 + 1 + 3 + 1 = 19.
     */
    private class ApplicationExtension {
        public int size = 14;
        public byte[] data;

        public ApplicationExtension(byte[] source, int offset) {
            int blockSize = source[offset + size] & 0xFF;
            size++;

            while (blockSize != 0) {
                size += blockSize;
                blockSize = source[offset + size] & 0xFF;
                size++;
            }

            data = new byte[size];
            System.arraycopy(source, offset, data, 0, size);
        }
    }

    /**
     * Uses the same sub-block walk as ApplicationExtension, after only 2 fixed bytes.
     */
    private class CommentExtension {
        public byte[] data;
        public int size = 2;

        public CommentExtension(byte[] source, int offset) {
            int blockSize = source[offset + size] & 0xFF;
            size++;

            while (blockSize != 0) {
                size += blockSize;
                blockSize = source[offset + size] & 0xFF;
                size++;
            }

            data = new byte[size];
            System.arraycopy(source, offset, data, 0, size);
        }
    }

    /**
     * Uses the same sub-block walk after 15 fixed bytes.
     */
    private class PlainTextExtension {
        public byte[] data;
        public int size = 15;

        public PlainTextExtension(byte[] source, int offset) {
            int blockSize = source[offset + size] & 0xFF;
            size++;

            while (blockSize != 0) {
                size += blockSize;
                blockSize = source[offset + size] & 0xFF;
                size++;
            }

            data = new byte[size];
            System.arraycopy(source, offset, data, 0, size);
        }
    }

    /**
     * Keeps the whole image block, from the 10-byte descriptor through the terminating zero byte,
     * so composeFrame can replay it as is. Width and height are read little-endian from bytes 5 to
     * 8.
     */
    private class ImageDescriptor {
        public byte[] data;
        public int size;

        public ImageDescriptor(byte[] source, int offset) {
            int packedField = source[offset + 9]; // Packed Fields
            boolean lct = (packedField & 0x80) != 0; // 1 : local color table
            // flag

            int lctSize = packedField & 0x7; // 3 Bits

            size = 10;

            if (lct) {
                // Size bits 2, for example, add 3 * 2^3 = 24 bytes.
                size += 3 * ((int) Math.pow(2, lctSize + 1));
            }

            size++;// LZW Minimum Code Size

            // size now points at the length byte of the first data sub-block.
            int blockSize = source[offset + size] & 0xFF;
            size++;

            while (blockSize != 0) {
                size += blockSize;
                blockSize = source[offset + size] & 0xFF;
                size++;
            }

            data = new byte[size];
            System.arraycopy(source, offset, data, 0, size);
        }

        public int getWidth() {
            return (data[6] & 0xFF) << 8 | (data[5] & 0xFF);
        }

        public int getHeight() {
            return (data[8] & 0xFF) << 8 | (data[7] & 0xFF);
        }
    }
}
