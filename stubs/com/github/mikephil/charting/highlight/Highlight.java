// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): not the real library; the marker's highlight
// argument, which the app only passes on.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
