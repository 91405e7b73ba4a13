/*
 * Gives DraftRecommender an audit sink only while a diagnostics session is active. Callers can
 * skip the audit work when the sink is null.
 */
package unnamed

// Where the recommendation audit of DraftRecommender goes.

/** The recommendation audit runs only in verbose diagnostics mode. */
fun isAuditEnabled(): Boolean = DiagnosticsLog.sessionActive

/** Receives the audit lines. */
fun interface AuditSink {
    fun log(text: String)
}

/** The diagnostics log under "RecAudit" while the audit is on, else null. */
fun auditSink(): AuditSink? =
    if (isAuditEnabled()) AuditSink { DiagnosticsLog.log("RecAudit", it) } else null
