/*
 * Backs a RecyclerView of mixed settings rows. getItemViewType turns each item's class into a
 * numeric view type, onCreateViewHolder turns that number into a layout and holder, and
 * onBindViewHolder passes the item at the position to the holder's bind. A new item class
 * therefore needs matching entries in both when blocks. Several types share ItemSwitchBinding and
 * differ only by the holder class or the integer passed to it.
 */
package app.results

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bindings.ItemSwitchBinding
import ui.dialog.BaseOptionsAdapter
import app.support2.TaggedHolder
import app.util3.DebugOutput
import androidx.viewbinding.ViewBindings
import com.ralnevio.documentreader.R
import app.ui.binding.HeaderBinding
import app.ui.binding.SectionBinding
import app.util2.Candidate
import java.util.ArrayList

class SettingsAdapter(items:ArrayList<DocumentReaderHolder>):BaseOptionsAdapter() {
    /**
     * Assignment keeps the caller's list object rather than a copy, so later changes to that list
     * appear here and need an adapter notification.
     */
    val items: List<DocumentReaderHolder> = items

    override fun getItemCount() = items.count()

    override fun getItemViewType(position: Int) = items[position].let {
        // The first matching branch wins, so if one of these classes extended another, the earlier
        // check would take it. Unknown classes give -1, which onCreateViewHolder sends to its
        // default section layout.
        when {
            it is TitleItem -> 0
            it is PlaceholderItem -> 2
            it is WhatsNewItem -> 1
            it is ClickableItem -> 3
            it is TextItem2 -> {
                val item = items[position] as TextItem2
                // A TextItem2 with no description uses the plain switch layout (4). A
                // description selects the layout that shows it (5).
                if(item.subtitleRes == null && item.subtitle == null) 4 else 5
            }
            it is ItemListRow -> 6
            it is TextInputItem -> 7
            it is HintInputItem -> 8
            it is EditInputItem -> 9
            it is MenuItem2 -> 10
            it is StatusItem -> 11
            it is ItemListSection -> 12
            else -> -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseItemHolder).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Starts as title because the nested checks below assign an id only when alphaChanger or
        // switcher is missing; if both exist but title is absent, the error names title.
        var missingId = R.id.title

        return when(viewType) {
            0 -> {
                BoundItemViewHolder(
                    SectionBinding.inflateSection(inflater,parent as RecyclerView)
                )
            }
            1 -> {
                val binding = com.google.android.gms.internal.clearcut.r1_2.q(inflater,parent)
                HeaderHolder(binding)
            }
            2 -> {
                BoundItemViewHolder(Candidate.inflate(inflater,parent))
            }
            3 -> {
                // Types 3, 7, 8 and 9 all pair ItemSwitchBinding with ResultViewHolder and differ
                // only by the integer: 0 here, 2 for 7, 1 for 8 and 3 for 9.
                ResultViewHolder(ItemSwitchBinding.inflate(inflater,parent), 0)
            }
            4 -> {
                val view = inflater.inflate(R.layout.rv_settings_switch_item,parent,false)
                // Views are looked up by hand so that a missing id fails with a
                // NullPointerException naming the first absent view, checked in the order
                // alphaChanger, switcher, title.
                val alphaChanger = ViewBindings.findChildViewById(view,R.id.alphaChanger) as ConstraintLayout?
                if (alphaChanger != null) {
                    val switcher = ViewBindings.findChildViewById(view,R.id.switcher) as Switch?
                    if (switcher != null) {
                        val title = ViewBindings.findChildViewById(view,R.id.title) as TextView?
                        if (title != null) {
                            return BoundItemViewHolder(
                                TaggedHolder(
                                    view as ConstraintLayout,
                                    alphaChanger,
                                    switcher,
                                    title,
                                    24,
                                    0
                                )
                            )
                        }
                    } else {
                        missingId = R.id.switcher
                    }
                } else {
                    missingId = R.id.alphaChanger
                }
                // Reached only when a lookup failed, because a full match returns from inside the
                // checks.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            5 -> {
                val view = inflater.inflate(R.layout.rv_settings_switch_description_item,parent,false)
                BoundItemViewHolder(databinding.ItemSwitchBinding.bind(view))
            }
            6 -> {
                val binding = ItemSwitchBinding.inflate(inflater,parent)
                // Types 6 and 12 share ExpandableTextHolder and are told apart by the integer 0 or
                // 1, matching ItemListRow and ItemListSection items.
                ExpandableTextHolder(binding, 0)
            }
            7 -> {
                val binding = ItemSwitchBinding.inflate(inflater,parent)
                ResultViewHolder(
                    binding, 2
                )
            }
            8 -> {
                val binding = ItemSwitchBinding.inflate(inflater,parent)
                ResultViewHolder(
                    binding, 1
                )
            }
            9 -> {
                val binding = ItemSwitchBinding.inflate(inflater,parent)
                ResultViewHolder(
                  binding,  3
                )
            }
            10 -> {
                val view = inflater.inflate(R.layout.rv_settings_activity_link_item,parent,false)
                // Same pattern as type 4, checked in the order arrow, description, title; arrow is
                // only checked for presence and is not passed to HeaderBinding.
                if ((ViewBindings.findChildViewById(view,R.id.arrow) as ImageView?) != null) {
                    val description = ViewBindings.findChildViewById(view,R.id.description) as TextView?
                    if (description != null) {
                        val title = ViewBindings.findChildViewById(view,R.id.title) as TextView?
                        if (title != null) {
                            return BoundItemViewHolder(
                                HeaderBinding(
                                    view as ConstraintLayout,
                                    description,
                                    title,
                                    1
                                )
                            )
                        }
                    } else {
                        missingId = R.id.description
                    }
                } else {
                    missingId = R.id.arrow
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            11 -> {
                val view = inflater.inflate(R.layout.rv_settings_reset_item,parent,false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                BoundItemViewHolder(DebugOutput(view as ConstraintLayout, 26))
            }
            12 -> {
                ExpandableTextHolder(ItemSwitchBinding.inflate(inflater,parent),1)
            }
            else -> BoundItemViewHolder(
                SectionBinding.inflateSection(inflater, parent as RecyclerView)
            )
        }
    }
}
