package app.reward.ui.process

/** A face-trick step on a picture and what it asks the face check for. */
abstract class AbsGeneralImageProcess(val options: Set<Option>) {
    enum class Option(val flag: Int) { AGE(1), GENDER(2), SCORE(4) }
}
