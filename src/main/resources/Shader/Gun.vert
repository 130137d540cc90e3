#version 120
// Full-screen quad; pix is the position in window pixels (y down).
uniform float WindowWidth;
uniform float WindowHeight;
varying vec2 pix;

void main() {
    pix = vec2(gl_Vertex.x + 1.0, 1.0 - gl_Vertex.y) * 0.5 * vec2(WindowWidth, WindowHeight);
    gl_Position = gl_Vertex;
}
