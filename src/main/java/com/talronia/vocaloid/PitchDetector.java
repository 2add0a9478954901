/*
 * Estimates the fundamental frequency of a block of samples by normalized autocorrelation and
 * converts frequencies to MIDI note numbers that are compared without regard to octave. The short
 * overload widens samples to float and delegates; silence below the RMS threshold, or no
 * correlation peak above 0.6, yields -1.
 */
package com.talronia.vocaloid;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class PitchDetector {
    
    /**
     * rmsThreshold is in the same units as the samples, here raw 16-bit values.
     */
    public static float detectPitch(short[] audioData, float sampleRate, int rmsThreshold) {
        if (audioData == null || audioData.length == 0) return -1.0f;
        float[] floatData = new float[audioData.length];
        for (int i = 0; i < audioData.length; i++) {
            floatData[i] = audioData[i];
        }
        return detectPitch(floatData, sampleRate, rmsThreshold);
    }

    
    
    public static float detectPitch(float[] audioData, float sampleRate, float rmsThreshold) {
        if (audioData == null || audioData.length == 0) return -1.0f;
        
        // 1. Calculate signal RMS energy to reject silence
        double sum = 0;
        for (float val : audioData) {
            sum += val * val;
        }
        double rms = Math.sqrt(sum / audioData.length);
        
        if (rms < rmsThreshold) {
            return -1.0f; // Signal is too quiet!
        }
        
        // Correlation is computed for lags from minLag up to maxLag - 1, and peaks are sought one
        // lag inside that range: at 44100 Hz that is lags 45 to 733, about 980 Hz down to 60 Hz. A
        // block too short to leave an interior lag returns -1.
        int minLag = (int) (sampleRate / 1000.0); // ~1000 Hz max
        int maxLag = (int) (sampleRate / 60.0);   // ~60 Hz min
        
        if (maxLag > audioData.length) {
            maxLag = audioData.length;
        }
        
        float bestCorr = -1.0f;
        int bestLag = -1;
        
        float[] correlation = new float[maxLag];
        
        // 2. Compute Normalized Cross-Correlation
        for (int lag = minLag; lag < maxLag; lag++) {
            float num = 0;
            float den1 = 0;
            float den2 = 0;
            
            // Each lag compares the block with itself shifted, over the overlap only, so longer
            // lags sum fewer pairs; dividing by both energies keeps values within -1..1.
            int limit = audioData.length - lag;
            for (int i = 0; i < limit; i++) {
                float x1 = audioData[i];
                float x2 = audioData[i + lag];
                num += x1 * x2;
                den1 += x1 * x1;
                den2 += x2 * x2;
            }
            
            // Lags whose overlap holds only zeros keep correlation 0.
            if (den1 > 0 && den2 > 0) {
                correlation[lag] = num / (float) Math.sqrt(den1 * den2);
            }
        }
        
        // 3. Find local peak in correlation
        for (int lag = minLag + 1; lag < maxLag - 1; lag++) {
            // Only strict local maxima above 0.6 count, and the highest one wins; at 44100 Hz a
            // winning lag of 100 returns 441 Hz.
            if (correlation[lag] > correlation[lag - 1] && 
                correlation[lag] > correlation[lag + 1]) {
                
                if (correlation[lag] > bestCorr && correlation[lag] > 0.6f) { // minimum correlation for a peak
                    bestCorr = correlation[lag];
                    bestLag = lag;
                }
            }
        }
        
        if (bestLag == -1) {
            return -1.0f;
        }
        
        // Convert lag to frequency
        return sampleRate / bestLag;
    }

    // Map frequency to the 12-tone MIDI note scale
    public static float frequencyToMidi(float frequency) {
        // At or below 20 Hz, including the -1 no-pitch value, returns -1, which notesMatch
        // rejects. Otherwise 440 Hz maps to 69 and each doubling adds 12; e.g. 220 Hz gives 57.
        if (frequency <= 20.0f) return -1.0f; // Floor out ultra-low rumbling/noise frequencies
        return (float) (12.0 * Math.log(frequency / 440.0) / Math.log(2.0) + 69.0);
    }

    // Check if two note MIDI numbers represent the same note (modulo 12)
    public static boolean notesMatch(float note1, float note2, float tolerance) {
        // The comparison wraps around the octave: 60 and 71.5 differ by 11.5, and 12 - 11.5 = 0.5
        // is within a tolerance of 1.5.
        if (note1 <= 0 || note2 <= 0) return false;
        float diff = Math.abs(note1 - note2) % 12.0f;
        return diff <= tolerance || (12.0f - diff) <= tolerance;
    }
}
