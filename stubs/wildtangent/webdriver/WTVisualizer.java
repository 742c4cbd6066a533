// Stand-in for the 3D browser plug-in's audio visualizer, which can't be had here. It plays
// nothing (there is no sound device): it reads a WAV file and measures the spectrum of the part
// that would be playing now.
package wildtangent.webdriver;

import java.io.IOException;
import java.net.URL;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import org.jtransforms.fft.DoubleFFT_1D;

/**
 * Band strengths from 0 to 255 of a looping sound: its spectrum split into equal bands from 0 to
 * half the sample rate, scaled so that a full-scale sine gives 255 in its band and silence 0.
 */
public class WTVisualizer {
    /** Samples in the window that updateData measures. */
    static final int WINDOW = 2048;
    /** The sound in mono, from -1 to 1. */
    private final double[] samples;
    private final float sampleRate;
    private final long startNanos = System.nanoTime();
    private final double[] hann = new double[WINDOW];
    private double hannPower;
    private final DoubleFFT_1D fft = new DoubleFFT_1D(WINDOW);
    private final int[] bands;

    WTVisualizer(URL wav, int bins) {
        bands = new int[bins];
        try (AudioInputStream source = AudioSystem.getAudioInputStream(wav)) {
            AudioFormat format = source.getFormat();
            int channels = format.getChannels();
            sampleRate = format.getSampleRate();
            byte[] pcm = AudioSystem.getAudioInputStream(
                    new AudioFormat(sampleRate, 16, channels, true, false), source).readAllBytes();
            samples = new double[pcm.length / 2 / channels];
            for (int i = 0; i < samples.length * channels; i++) {
                samples[i / channels] += (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8)) / 32768.0 / channels;
            }
        } catch (IOException | UnsupportedAudioFileException e) {
            throw new IllegalArgumentException("Cannot read " + wav, e);
        }
        for (int i = 0; i < WINDOW; i++) {
            hann[i] = 0.5 - 0.5 * Math.cos(2 * Math.PI * i / WINDOW);
            hannPower += hann[i] * hann[i];
        }
    }

    /** Measures the window of samples at the time since this was made, looping at the sound's end. */
    public void updateData(int what, int from, String options) {
        long at = (long) ((System.nanoTime() - startNanos) * 1e-9 * sampleRate);
        double[] a = new double[WINDOW];
        for (int i = 0; i < WINDOW; i++) {
            a[i] = samples[(int) ((at + i) % samples.length)] * hann[i];
        }
        fft.realForward(a);
        int half = WINDOW / 2;
        double[] energy = new double[bands.length];
        // realForward leaves Re[0] in a[0] and Re[k], Im[k] in a[2k], a[2k+1].
        for (int k = 0; k < half; k++) {
            double im = k == 0 ? 0 : a[2 * k + 1];
            energy[k * bands.length / half] += a[2 * k] * a[2 * k] + im * im;
        }
        for (int b = 0; b < bands.length; b++) {
            double amplitude = Math.sqrt(4 * energy[b] / (WINDOW * hannPower));
            bands[b] = (int) Math.min(255, Math.round(255 * amplitude));
        }
    }

    /** Bands first to first + count - 1 of the last updateData, comma-separated. */
    public String getBinDataAsString(int first, int count) {
        StringBuilder out = new StringBuilder();
        for (int b = first; b < first + count; b++) {
            out.append(b > first ? "," : "").append(bands[b]);
        }
        return out.toString();
    }
}
