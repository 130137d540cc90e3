#version 120
// Scene change: circle closing in on the centre.
// time 0 = nothing covered, time 1 = screen fully covered in vColor.
uniform float time;
uniform float WindowWidth;
uniform float WindowHeight;
uniform vec4 vColor;
varying vec2 pix;

void main() {
    vec2 mid = 0.5 * vec2(WindowWidth, WindowHeight);
    float d = distance(pix, mid) / sqrt(dot(mid, mid));
    float cover = float(1.0 - d < time);
    if (time >= 1.0) cover = 1.0;
    gl_FragColor = vec4(vColor.rgb, vColor.a * cover);
}
