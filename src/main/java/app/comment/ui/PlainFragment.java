package app.comment.ui;

import androidx.fragment.app.Fragment;

// 单纯的不做任何处理的Fragment
public class PlainFragment extends Fragment {

}
