/*
 * Replacement for the HBluetooth library (com.hjy.bluetooth), which no registry here serves:
 * what a connection sends through.
 */
package com.hjy.bluetooth.operator.abstra;

import com.hjy.bluetooth.inter.SendCallBack;

public interface Sender {
    void send(byte[] data, SendCallBack callBack);
}
