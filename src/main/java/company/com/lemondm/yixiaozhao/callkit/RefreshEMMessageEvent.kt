/*
 * Declares one empty class that carries no data or behavior.
 */
package company.com.lemondm.yixiaozhao.callkit

/**
 * This is not a data class, so equals compares instance identity.
 */
class RefreshEMMessageEvent
