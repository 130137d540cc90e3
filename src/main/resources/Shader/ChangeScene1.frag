#version 120
// Scene change: the girl silhouette (mTexture alpha) shrinks into the centre; the rest is covered.
// time 0 = nothing covered, time 1 = screen fully covered in vColor.
uniform float time;
uniform float WindowWidth;
uniform float WindowHeight;
uniform vec4 vColor;
varying vec2 pix;
uniform sampler2D mTexture;

void main() {
    vec2 size = vec2(WindowWidth, WindowHeight);
    float s = max((1.0 - time) * WindowHeight * 4.0, 0.001);
    vec2 m = (pix - 0.5 * size) / s + 0.5;
    float inBox = step(0.0, m.x) * step(m.x, 1.0) * step(0.0, m.y) * step(m.y, 1.0);
    float inside = texture2D(mTexture, m).a * inBox;
    float cover = (1.0 - inside) * min(time * 5.0, 1.0);
    if (time >= 1.0) cover = 1.0;
    gl_FragColor = vec4(vColor.rgb, vColor.a * cover);
}
