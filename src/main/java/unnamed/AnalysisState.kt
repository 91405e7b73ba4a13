package unnamed

/**
 * What an automatic analysis pass carries from the frame to its result on the main thread
 * (DraftRecommender's overlay shape → OverlayService.applyAutoAnalysisResult): whether the loop
 * was polling fast (a draft in progress) when the frame was taken.
 */
class AnalysisState(@JvmField val fast: Boolean)
