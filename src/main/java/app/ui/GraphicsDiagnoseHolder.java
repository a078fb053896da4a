/*
 * A Handler whose kind selects the behaviour. Kinds 0 and 1 act on a FingerPrintActivity, and any
 * other kind acts on a dialog held through a weak reference. For kind 0, message what 1 maps a
 * state in arg1 to the activity status. Message what 2 carries bytes in obj, with a count in arg1,
 * and appends them to the activity's recvBuffer at receivedLength until a full 256 × 288 frame is
 * in. That frame is then expanded to one byte per pixel, wrapped in a grayscale BMP, decoded,
 * shown and stored, and the counters are reset. Kind 1 stops the activity's capture timer.
 */
package app.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.ralnevio.documentreader.demo.FingerPrintActivity;


import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;

public final class GraphicsDiagnoseHolder extends Handler {

  /**
   * 0 handles device states and image data, 1 stops the capture timer, and any other value treats
   * target as a weak reference to a dialog.
   */
  public final int kind;
  public final Object target;

  /**
   * kind must be 0 or 1 here. Any other value reaches the default branch, which casts target to
   * WeakReference and fails on an activity.
   */
  public GraphicsDiagnoseHolder(FingerPrintActivity target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * The dialog is held weakly, so get may return null once it has been collected, and that null is
   * passed on to the click listener.
   */
  public GraphicsDiagnoseHolder(DialogInterface dialog) {
    this.kind = 2;
    target = new WeakReference<>(dialog);
  }

  @Override
  public final void handleMessage(Message msg) {
    byte[] bitmapData = null;
    switch (kind) {
      case 0: {
        switch (msg.what) {
          case 1: {
            FingerPrintActivity activity = (FingerPrintActivity) target;
            // arg1 values 0 and 1 both set status 3, 2 sets 0, and 3 sets 1 and then calls
            // onDeviceConnected. Other values change nothing.
            switch (msg.arg1) {
              case 0:
                activity.setStatus(3);
                return;
              case 1:
                activity.setStatus(3);
                return;
              case 2:
                activity.setStatus(0);
                return;
              case 3:
                activity.setStatus(1);
                activity.onDeviceConnected();
                return;
            }
            return;
          }
          case 2: {
            byte[] tmpData = (byte[]) msg.obj;
            // An empty packet is ignored. Packets starting with 0x1B leave the activity's buffers
            // untouched.
            if (tmpData.length > 0) {
              if (tmpData[0] == 0x1B) {
                // arg1 is clamped to 0..packet length, so a negative or oversized count never
                // indexes past the packet.
                int tmpLength = Math.max(0, Math.min(msg.arg1, tmpData.length));
                String tmpStr = "";

                for (int i = 0; i < tmpLength; ++i) {
                  tmpStr = new StringBuilder(tmpStr).append(" ")
                          .append(Integer.toHexString(255 & tmpData[i]).toUpperCase()).append("  ")
                          .toString();
                }

              } else {
                FingerPrintActivity activity = (FingerPrintActivity) target;
                int tmpLength = Math.max(0, Math.min(msg.arg1, tmpData.length));
                // Bytes are collected only in receive mode 48 with image height 288. In any other
                // mode they are dropped.
                if (activity.receiveMode == 48 && activity.imageHeight == 288) {
                  // receivedLength is the write offset into recvBuffer, and it grows across
                  // messages until a frame is complete.
                  int offset = activity.receivedLength;
                  byte[] tmpRecvByte = activity.recvBuffer;
                  // The copy is clamped to the space left in recvBuffer. For example, with 10
                  // bytes free and 64 arriving, only 10 are copied and the rest are lost.
                  tmpLength = Math.max(0, Math.min(tmpLength, tmpRecvByte.length - offset));

                  for (int i = 0; i < tmpLength; ++i) {
                    tmpRecvByte[offset + i] = tmpData[i];
                  }

                  // With the FT prefix a frame completes at 36884 bytes, and without it at 36864.
                  // The prefix test reads buffer bytes 0 and 1, so recvBuffer needs at least two
                  // bytes.
                  int totalLength = tmpLength + activity.receivedLength;
                  activity.receivedLength = totalLength;
                  // 36864 = 256 × 288 / 2, one byte per two pixels. Reaching it, plus the 20-byte
                  // prefix when present, means a full frame has arrived.
                  if (totalLength >= 36864
                      + ((tmpRecvByte[0] == 0x46 && tmpRecvByte[1] == 0x54) ? 20 : 0)) {
                    byte[] tmpRecvImg = activity.recvImage;
                    // data starting with "FT" carries a 20-byte prefix that is skipped
                    if (tmpRecvByte[0] == 0x46 && tmpRecvByte[1] == 0x54) {
                      totalLength -= 20;
                      // At most the length of recvImage is copied. The expansion below reads 36864
                      // bytes of recvImage, so it must be at least that long.
                      int copyLength = Math.min(totalLength, tmpRecvImg.length);
                      for (int i = 0; i < copyLength; ++i) {
                        tmpRecvImg[i] = tmpRecvByte[i + 20];
                      }
                    } else {
                      int copyLength = Math.min(totalLength, tmpRecvImg.length);
                      for (int i = 0; i < copyLength; ++i) {
                        tmpRecvImg[i] = tmpRecvByte[i];
                      }
                    }

                    if (tmpRecvImg != null) {
                      // every received byte holds two 4-bit pixels
                      byte[] pixels = new byte[73728];
                      for (int i = 0; i < 36864; ++i) {
                        // The high nibble becomes the first pixel and the low nibble the second,
                        // each scaled to 0..240. For example, byte 0xA7 gives pixels 0xA0 and
                        // 0x70.
                        pixels[i * 2] = (byte) (tmpRecvImg[i] & 0xf0);
                        pixels[i * 2 + 1] = (byte) (tmpRecvImg[i] << 4 & 0xf0);
                      }

                      try {
                        // 8-bit grayscale BMP, 256 x 288
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        DataOutputStream snapshotOut = new DataOutputStream(byteArrayOutputStream);
                        snapshotOut.writeShort(16973);
                        // 74806 is the total size: 54 header bytes, the 1024-byte palette and
                        // 73728 pixel bytes.
                        snapshotOut.write(FingerPrintActivity.intToBytes(74806), 0, 4);
                        snapshotOut.write(FingerPrintActivity.intToBytes(0), 0, 2);
                        snapshotOut.write(FingerPrintActivity.intToBytes(0), 0, 2);
                        // 1078 is where pixel data starts, right after the 54 header bytes and the
                        // 1024-byte palette.
                        snapshotOut.write(FingerPrintActivity.intToBytes(1078), 0, 4);
                        snapshotOut.write(FingerPrintActivity.intToBytes(40), 0, 4);
                        // Width 256 times height 288 gives 73728 one-byte pixels, the same count
                        // written as the image size below.
                        snapshotOut.write(FingerPrintActivity.intToBytes(256), 0, 4);
                        snapshotOut.write(FingerPrintActivity.intToBytes(288), 0, 4);
                        snapshotOut.write(FingerPrintActivity.intToBytes(1), 0, 2);
                        snapshotOut.write(FingerPrintActivity.intToBytes(8), 0, 2);
                        snapshotOut.write(FingerPrintActivity.intToBytes(0), 0, 4);
                        snapshotOut.write(FingerPrintActivity.intToBytes(73728), 0, 4);
                        snapshotOut.write(FingerPrintActivity.intToBytes(0), 0, 4);
                        snapshotOut.write(FingerPrintActivity.intToBytes(0), 0, 4);
                        // 256 palette entries, matching the table written next.
                        snapshotOut.write(FingerPrintActivity.intToBytes(256), 0, 4);
                        snapshotOut.write(FingerPrintActivity.intToBytes(0), 0, 4);

                        // This builds a grey ramp. Entry i has blue, green and red all equal to i
                        // and a zero fourth byte, so pixel value v shows as grey level v.
                        byte[] palette = new byte[1024];

                        for (int i = 0; i < 256; ++i) {
                          int paletteIndex = i * 4;
                          byte gray = (byte) i;
                          palette[paletteIndex] = gray;
                          palette[paletteIndex + 1] = gray;
                          palette[paletteIndex + 2] = gray;
                          palette[paletteIndex + 3] = 0;
                        }

                        snapshotOut.write(palette);
                        snapshotOut.write(pixels);
                        snapshotOut.flush();
                        // The array is taken after flush so that it holds every byte written
                        // above.
                        bitmapData = byteArrayOutputStream.toByteArray();
                        snapshotOut.close();
                        byteArrayOutputStream.close();
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }

                    Bitmap snapshot = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
                    // Status becomes 2 here, once a whole frame has been decoded, and then the
                    // bitmap is shown and kept on the activity.
                    activity.setStatus(2);
                    activity.imageView.setImageBitmap(snapshot);
                    activity.fingerprintBitmap = snapshot;
                    // Resetting the offset makes the next data message start a new frame at the
                    // beginning of the buffer.
                    activity.receivedLength = 0;
                    activity.capturing = false;
                  }
                  return;
                }
              }
            }
            return;
          }
        }
        return;
      }
      case 1: {
        FingerPrintActivity activity = (FingerPrintActivity) target;
        // The timer and its task are cancelled and cleared together. The task is touched only when
        // a timer exists.
        Timer timer = activity.timer;
        if (timer != null) {
          timer.cancel();
          activity.timer = null;
          activity.timerTask.cancel();
          activity.timerTask = null;
        }
        if (activity.capturing) {
          activity.capturing = false;
        }
        // After the cleanup, the base Handler handling still runs.
        super.handleMessage(msg);
        return;
      }
      default:
        // what -3, -2 and -1 are the DialogInterface button identifiers. They are passed to the
        // listener in obj along with the weakly held dialog. what 1 dismisses the dialog carried
        // in obj.
        switch (msg.what) {
          case -3:
          case -2:
          case -1:
            ((DialogInterface.OnClickListener) msg.obj).onClick(
                (DialogInterface) ((WeakReference) target).get(),
                msg.what);
            return;
          case 1:
            ((DialogInterface) msg.obj).dismiss();
            break;
        }
    }
  }
}
