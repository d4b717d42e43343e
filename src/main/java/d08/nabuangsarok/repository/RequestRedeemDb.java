/*
 * Provides CRUD for RequestRedeemModel plus derived queries filtering by approval flag, completion
 * flag, id and requesting username. The list queries return empty lists when nothing matches.
 */
package d08.nabuangsarok.repository;

import d08.nabuangsarok.models.RequestRedeemModel;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RequestRedeemDb extends JpaRepository<RequestRedeemModel, Long> {
    List<RequestRedeemModel> findAllByIsApproved(boolean b);

    List<RequestRedeemModel> findAllByIsDone(boolean b);

    Optional<RequestRedeemModel> findByIdRequest(Long id);

    List<RequestRedeemModel> findAllByUserRequest(String username);
}
