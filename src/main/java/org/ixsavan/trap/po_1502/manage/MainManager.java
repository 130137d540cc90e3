package org.ixsavan.trap.po_1502.manage;

//未実装
public class MainManager {
}
