/*
 * Tests what the music does to the scene through whole runs, and two Scene helpers called
 * directly. A run writes a tone, plays it for two frames and reads the stub models: spike heights,
 * asteroid heights and the nucleus scale. Each band is 44100 / 64, about 689 Hz, wide.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The music drives the scene: Scene through Main, playing a WAV that the test writes. */
class SceneTest {

    static float spikeHeight(Scene scene, int band) {
        // The y scale of the band's spike model, that is, its height.
        return scene.SpikeArray[band].Model.absoluteScale[1];
    }

    @Test
    void aLoudToneRaisesItsBandsSpikeAndAsteroidAndSilenceLeavesThemLeast() throws Exception {
        // Band 7 of 32 spans 7 to 8 times 44100 / 64 Hz.
        Scene scene = AppletRunner.run(AppletRunner.init("Player", AppletRunner.tone(5168, 1))).scene;
        // 7 × 689.06 = 4823 Hz and 8 × 689.06 = 5512 Hz, so 5168 Hz falls in band 7; at full
        // amplitude its spike reaches 2, against 0.25 in silence.
        assertEquals(2F, spikeHeight(scene, 7), 0.01F);
        assertEquals(0.5F, scene.AsteroidArray[7].Container.position[1], 0.01F);
        for (int i = 1; i <= 30; i++) {
            assertTrue(i == 7 || spikeHeight(scene, i) < 1, "spike " + i);
        }
        // tone(0, 0) is all zero samples, so every band is at its floor.
        Scene silent = AppletRunner.run(AppletRunner.init("Player", AppletRunner.tone(0, 0))).scene;
        for (int i = 1; i <= 30; i++) {
            assertEquals(0.25F, spikeHeight(silent, i));
            assertEquals(-0.5F, silent.AsteroidArray[i].Container.position[1]);
        }
    }

    @Test
    void aLowToneSwellsTheNucleusAndColoursTheBarGraph() throws Exception {
        // 345 Hz lies in band 0, which ends at about 689 Hz.
        Scene scene = AppletRunner.run(AppletRunner.init("Player", AppletRunner.tone(345, 1), "Frequency_Graph", "true")).scene;
        assertEquals(2.1F, scene.nucleusOuter.absoluteScale[0], 0.01F);
        // The inner nucleus is expected to be exactly 0.0002 smaller than the outer.
        assertEquals(scene.nucleusOuter.absoluteScale[0] - 0.0002F, scene.nucleusInner.absoluteScale[0]);
        // Band 0 at 255 is 240 after the offset; bands 1 and 14 fall under the floor to 0.
        assertEquals(120, scene.patcho.color[0]);
    }

    @Test
    void convertCommaStringToFloatArrayWritesFromTheStart() throws Exception {
        Scene scene = AppletRunner.init("Player", "music.wav").scene;
        float[] list = {9, 9, 9};
        // Empty pieces between commas are skipped and writing starts at index 0; slots past the
        // last value keep their old contents.
        scene.convertCommaStringToFloatArray("1,,2", list);
        assertArrayEquals(new float[] {1, 2, 9}, list);
        assertThrows(NumberFormatException.class, () -> scene.convertCommaStringToFloatArray("1,x", list));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> scene.convertCommaStringToFloatArray("1,2,3,4", list));
    }

    @Test
    void ratioCalculatorMapsFromZeroWithoutClamping() throws Exception {
        Scene scene = AppletRunner.init("Player", "music.wav").scene;
        // A linear map of 128 from 0 to 255 onto 0.25 to 2: 0.25 + 128 × 1.75 / 255, about 1.128.
        assertEquals(0.25F + 128 * 1.75F / 255, scene.ratioCalculator(128, 0.25F, 2F, 0, 255), 1e-6);
        // 510 is twice the top of the source range, so the result, 1.2 + 510 × 0.9 / 255 = 3.0,
        // goes past 2.1.
        assertEquals(2.1F + 0.9F, scene.ratioCalculator(510, 1.2F, 2.1F, 0, 255), 1e-6);
    }
}
