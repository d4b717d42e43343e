/*
 * Provides CRUD for SetoranModel. findAllByUserPenyetor matches on the user association, so it
 * takes a UserModel entity, and its results carry no defined order.
 */
package d08.nabuangsarok.repository;

import d08.nabuangsarok.models.SetoranModel;
import d08.nabuangsarok.models.UserModel;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SetoranDb extends JpaRepository<SetoranModel, Long> {
    Optional<SetoranModel> findByIdSetoran(Long idSetoran);

    List<SetoranModel> findAllByUserPenyetor(UserModel loggedInUser);
}
