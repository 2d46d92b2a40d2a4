// Stand-in for the qspay library (org.pellera.qspay.core), which no registry here serves: base of pay orders.
package org.pellera.qspay.core;

public abstract class PayInfo {
}
