#version 120
// Scene change: 32-pixel tiles growing from their centres.
// time 0 = nothing covered, time 1 = screen fully covered in vColor.
uniform float time;
uniform float WindowWidth;
uniform float WindowHeight;
uniform vec4 vColor;
varying vec2 pix;

void main() {
    vec2 q = abs(fract(pix / 32.0) - 0.5) * 2.0;
    float cover = float(max(q.x, q.y) < time);
    if (time >= 1.0) cover = 1.0;
    gl_FragColor = vec4(vColor.rgb, vColor.a * cover);
}
