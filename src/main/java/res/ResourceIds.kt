package res

/** Drawable ids named by the screens, each a placeholder image in res/drawable. */
object ResourceIds {
    val delete_ic = R.drawable.delete_ic
    val ic_no_wrong = R.drawable.ic_no_wrong
    val zxjk_book = R.drawable.zxjk_book
    val zxjk_wrong_all = R.drawable.zxjk_wrong_all
    val zxjk_wrong_done = R.drawable.zxjk_wrong_done
    val zxjk_wrong_review = R.drawable.zxjk_wrong_review
}
