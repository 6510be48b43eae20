// Stand-in for the filter-settings holder (shrunk name) of the GPU image library, which no
// registry serves: the chosen filter, its strength and the adjust panel's values. The setter
// and getter of one value carry different letters, as the callers use them. Each default is
// the value the filter panel writes at the slider's rest position.
package jp.co.cyberagent.android.gpuimage.a;

public class c_2 implements Cloneable {
    // No filter and no adjustment.
    public static final c_2 a = new c_2();

    private int filterId;
    private String lookup;
    private float frameTime;
    private float alpha = 1.0f;
    private float lightness;
    private float contrast = 1.0f;
    private float warmth;
    private float saturation = 1.0f;
    private float fade;
    private float highlight = 1.0f;
    private float shadow = 1.0f;
    private float hue;
    private float vignette;
    private float sharpen = 0.11f;
    private float grain;
    private int highlightTintColor;
    private int shadowTintColor;
    private float highlightTintIntensity;
    private float shadowTintIntensity;

    // filter id
    public void a(int filterId) {
        this.filterId = filterId;
    }

    public int a() {
        return filterId;
    }

    // name of the filter's lookup image
    public void setLookup(String lookup) {
        this.lookup = lookup;
    }

    // playback time of the frame being drawn, in seconds
    public void setFrameTime(float frameTime) {
        this.frameTime = frameTime;
    }

    // filter strength, 0..1
    public void n(float alpha) {
        this.alpha = alpha;
    }

    public float r() {
        return alpha;
    }

    // lightness, -1..1
    public void a(float lightness) {
        this.lightness = lightness;
    }

    public float c() {
        return lightness;
    }

    // contrast, 0.7..1.3
    public void b(float contrast) {
        this.contrast = contrast;
    }

    public float d() {
        return contrast;
    }

    // warmth, -1..1
    public void e(float warmth) {
        this.warmth = warmth;
    }

    public float g() {
        return warmth;
    }

    // saturation, 0..2.05
    public void d(float saturation) {
        this.saturation = saturation;
    }

    public float f() {
        return saturation;
    }

    // fade, 0..1
    public void f(float fade) {
        this.fade = fade;
    }

    public float h() {
        return fade;
    }

    // highlights, 0.25..1.75
    public void g(float highlight) {
        this.highlight = highlight;
    }

    public float i() {
        return highlight;
    }

    // shadows, 0.45..1.55
    public void h(float shadow) {
        this.shadow = shadow;
    }

    public float j() {
        return shadow;
    }

    // hue, -10..10
    public void c(float hue) {
        this.hue = hue;
    }

    public float e() {
        return hue;
    }

    // vignette, 0..1
    public void i(float vignette) {
        this.vignette = vignette;
    }

    public float k() {
        return vignette;
    }

    // sharpen, 0.11..0.71
    public void k(float sharpen) {
        this.sharpen = sharpen;
    }

    public float m() {
        return sharpen;
    }

    // grain, 0..0.04
    public void j(float grain) {
        this.grain = grain;
    }

    public float l() {
        return grain;
    }

    // highlight tint colour, 0 for none
    public void c(int color) {
        highlightTintColor = color;
    }

    public int q() {
        return highlightTintColor;
    }

    // shadow tint colour, 0 for none
    public void b(int color) {
        shadowTintColor = color;
    }

    public int p() {
        return shadowTintColor;
    }

    // highlight tint intensity, 0..1
    public void m(float intensity) {
        highlightTintIntensity = intensity;
    }

    public float o() {
        return highlightTintIntensity;
    }

    // shadow tint intensity, 0..1
    public void l(float intensity) {
        shadowTintIntensity = intensity;
    }

    public float n() {
        return shadowTintIntensity;
    }

    // true while every adjust value and tint is at its default
    public boolean x() {
        return lightness == 0.0f && contrast == 1.0f && warmth == 0.0f && saturation == 1.0f
                && fade == 0.0f && highlight == 1.0f && shadow == 1.0f && hue == 0.0f
                && vignette == 0.0f && sharpen == 0.11f && grain == 0.0f
                && highlightTintColor == 0 && shadowTintColor == 0
                && highlightTintIntensity == 0.0f && shadowTintIntensity == 0.0f;
    }

    // true with no filter chosen and no adjustment
    public boolean isDefault() {
        return filterId == 0 && x();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
