#version 120
// Scene change: 16 horizontal blinds closing downwards, the left side first.
// time 0 = nothing covered, time 1 = screen fully covered in vColor.
uniform float time;
uniform float WindowWidth;
uniform float WindowHeight;
uniform vec4 vColor;
varying vec2 pix;

void main() {
    float f = 0.5 * fract(pix.y / WindowHeight * 16.0) + 0.5 * pix.x / WindowWidth;
    float cover = float(f < time);
    if (time >= 1.0) cover = 1.0;
    gl_FragColor = vec4(vColor.rgb, vColor.a * cover);
}
