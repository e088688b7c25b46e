// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): not the real library; see ComponentBase.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
