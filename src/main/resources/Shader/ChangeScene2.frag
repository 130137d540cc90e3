#version 120
// Scene change: slanted wipe from left to right.
// time 0 = nothing covered, time 1 = screen fully covered in vColor.
uniform float time;
uniform float WindowWidth;
uniform float WindowHeight;
uniform vec4 vColor;
varying vec2 pix;

void main() {
    float f = (pix.x + (WindowHeight - pix.y) * 0.25) / (WindowWidth + WindowHeight * 0.25);
    float cover = float(f < time);
    if (time >= 1.0) cover = 1.0;
    gl_FragColor = vec4(vColor.rgb, vColor.a * cover);
}
