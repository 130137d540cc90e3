#version 120
// Scene change: 32-pixel columns filling alternately from the top and from the bottom.
// time 0 = nothing covered, time 1 = screen fully covered in vColor.
uniform float time;
uniform float WindowWidth;
uniform float WindowHeight;
uniform vec4 vColor;
varying vec2 pix;

void main() {
    float f = pix.y / WindowHeight;
    if (mod(floor(pix.x / 32.0), 2.0) > 0.5) f = 1.0 - f;
    float cover = float(f < time);
    if (time >= 1.0) cover = 1.0;
    gl_FragColor = vec4(vColor.rgb, vColor.a * cover);
}
