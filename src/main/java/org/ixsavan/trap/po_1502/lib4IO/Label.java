package org.ixsavan.trap.po_1502.lib4IO;

//TODO お好きな位置に文字列を表示します
public class Label {

}
